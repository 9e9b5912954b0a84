/*
 * Conflict policy for DbComponent writes. insertAll also puts the constant's name into "INSERT OR
 * <name>", so each name must be a SQLite keyword.
 */
package com.tj.cn.baseframework.bus.db.dbhelper;

import android.database.sqlite.SQLiteDatabase;

/**
 * 写入冲突策略
 */
public enum Strategy {
    //主键冲突时替换旧行
    REPLACE(SQLiteDatabase.CONFLICT_REPLACE);

    private final int conflict;

    Strategy(int conflict) {
        this.conflict = conflict;
    }

    //SQLiteDatabase的CONFLICT_*值
    public int conflict() {
        return conflict;
    }
}
