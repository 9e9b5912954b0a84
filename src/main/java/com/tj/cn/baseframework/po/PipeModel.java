package com.tj.cn.baseframework.po;

import android.content.ContentValues;

import com.tj.cn.baseframework.bus.db.dbhelper.DatabaseModel;

import net.sqlcipher.Cursor;

/**
 * 桩管表的行。The schema has no PipeModel table and nothing names its columns, so this row has no
 * fields: it writes no values and reads no column.
 */
public class PipeModel extends DatabaseModel {

    public PipeModel() {
    }

    @Override
    public ContentValues getContentValues() {
        return new ContentValues();
    }

    @Override
    public void fromDdCursor(Cursor cursor) {
    }
}
