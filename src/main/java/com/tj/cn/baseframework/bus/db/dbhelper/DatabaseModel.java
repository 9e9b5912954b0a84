package com.tj.cn.baseframework.bus.db.dbhelper;

import android.content.ContentValues;

import net.sqlcipher.Cursor;

/**
 * 数据表模型基类：写入时给出按列名的值，读取时按列序号从游标取值。
 * No fields here: Gson serialises subclasses by their own fields.
 */
public abstract class DatabaseModel {

    //按列名给出要写入的值
    public abstract ContentValues getContentValues();

    //从当前行按列序号读取
    public abstract void fromDdCursor(Cursor cursor);
}
