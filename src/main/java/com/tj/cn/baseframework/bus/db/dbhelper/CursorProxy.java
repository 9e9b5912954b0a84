/*
 * Adds no behaviour of its own; it lets an Android cursor also be passed as the SQLCipher Cursor
 * that fromDdCursor takes.
 */
package com.tj.cn.baseframework.bus.db.dbhelper;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * 查询游标代理：把android游标交给回调和DatabaseModel.fromDdCursor，
 * DbComponent在每次回调前把它移到当前行
 */
public class CursorProxy extends CursorWrapper implements net.sqlcipher.Cursor {

    public CursorProxy(Cursor cursor) {
        super(cursor);
    }
}
