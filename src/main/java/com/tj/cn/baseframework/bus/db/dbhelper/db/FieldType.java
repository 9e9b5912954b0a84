/*
 * Names the three SQLite storage classes a column may have here.
 */
package com.tj.cn.baseframework.bus.db.dbhelper.db;

/**
 * 列的SQLite存储类型
 */
public enum FieldType {
    TEXT,
    INTEGER,
    REAL
}
