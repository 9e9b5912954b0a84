/*
 * Declares one callback shape for every table operation; each abstract subclass in this package
 * serves one operation and throws IllegalStateException from the data hooks that belong to the
 * others.
 */
package com.tj.cn.baseframework.bus.db.dbhelper.callback;

import android.content.ContentValues;

import com.tj.cn.baseframework.bus.db.dbhelper.CursorProxy;

import net.sqlcipher.database.SQLiteStatement;

/**
 * Subclasses forward the int i of insert, insertAll, delete and updateModel unchanged as their
 * index.
 */
public interface DbCallback {
    //数据查询回调
    abstract void query(CursorProxy cursor);
    //数据查询为空回调
    abstract void queryEmpty(String error);
    //插入数据回调
    abstract ContentValues insert(int i);
    //插入全部回调
    abstract SQLiteStatement insertAll(SQLiteStatement statement, int i);
    //数据删除回调
    abstract void delete(boolean isExist, int i);
    //数据更新回调
    abstract ContentValues updateModel(int i);
    //开始操作之前回调
    abstract void before();
    //结束操作之后回调
    abstract void after();
    //有错误时回调
    abstract void error(String error);
    //通知消息回调
    abstract void notifyMsg(boolean isBack);
    //总数操作回调
    abstract int count();

}
