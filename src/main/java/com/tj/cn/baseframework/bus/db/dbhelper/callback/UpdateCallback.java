/*
 * Serves updates: updateModel obtains the new column values for row index from the abstract
 * updateReal, and the other data hooks throw IllegalStateException. A start time set in before is
 * printed as a duration by after, and each notifyMsg(true) raises the total that count returns.
 */
package com.tj.cn.baseframework.bus.db.dbhelper.callback;

import android.content.ContentValues;

import com.tj.cn.baseframework.bus.db.dbhelper.CursorProxy;

import java.util.concurrent.atomic.AtomicInteger;

import net.sqlcipher.database.SQLiteStatement;

public abstract class UpdateCallback implements DbCallback {
    private static final String TAG = "UpdateCallback";
    private long start = 0L;

    private AtomicInteger count = new AtomicInteger(0);

    @Override
    public void before() {
        start = System.currentTimeMillis();
        System.out.println("before update");
    }

    @Override
    public void query(CursorProxy cursor) {
        throw new IllegalStateException("this method is belong to QueryCallback");
    }

    @Override
    public void queryEmpty(String error) {
        throw new IllegalStateException("this method is belong to QueryCallback");
    }

    @Override
    public ContentValues insert(int i) {
        throw new IllegalStateException("this method is belong to InsertCallback");
    }

    @Override
    public SQLiteStatement insertAll(SQLiteStatement statement, int i) {
        throw new IllegalStateException("this method is belong to InsertAllCallback");
    }

    @Override
    public ContentValues updateModel(int i) {
        // The interface calls this hook updateModel while subclasses implement updateReal; the
        // ContentValues are returned as given.
        return updateReal(i);
    }

    @Override
    public void delete(boolean isDelete, int i) {
        throw new IllegalStateException("this method is belong to DeleteCallback");
    }

    @Override
    public void after() {
        System.out.println("end update,cast time " + (System.currentTimeMillis() - start));
    }

    @Override
    public void error(String error) {
        // Only prints to standard output; nothing reaches the Android log for update errors.
        System.out.println("openError for update,because of" + error);
    }

    @Override
    public void notifyMsg(boolean isBack) {
        if (isBack) {
            // A false acknowledgement is ignored, so count equals the number of true calls; for
            // example, three trues and one false give 3.
            count.incrementAndGet();
        }
    }

    @Override
    public int count() {
        return count.intValue();
    }

    public abstract ContentValues updateReal(int index);

}
