/*
 * Serves single-row inserts: insert asks the abstract insertReal for the ContentValues of row
 * index and returns them, while the other data hooks throw IllegalStateException. before and after
 * bracket the work with a printed duration, error writes to both the Android log and standard
 * output, and notifyMsg tallies true results for count.
 */
package com.tj.cn.baseframework.bus.db.dbhelper.callback;

import android.content.ContentValues;
import android.util.Log;

import com.tj.cn.baseframework.bus.db.dbhelper.CursorProxy;

import java.util.concurrent.atomic.AtomicInteger;

import net.sqlcipher.database.SQLiteStatement;

public abstract class InsertCallback implements DbCallback {

    private static final String TAG = "InsertCallback";
    /**
     * Holds the before timestamp; if one instance times overlapping operations, the later before
     * call overwrites it.
     */
    private long start = 0L;

    private AtomicInteger count = new AtomicInteger(0);

    @Override
    public void before() {
        start = System.currentTimeMillis();
        System.out.println("before insert");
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
        // The ContentValues go straight back to the caller without any copy or check.
        return insertReal(i);
    }

    @Override
    public SQLiteStatement insertAll(SQLiteStatement statement, int i) {
        throw new IllegalStateException("this method is belong to InsertAllCallback");
    }

    @Override
    public ContentValues updateModel(int i) {
        throw new IllegalStateException("this method is belong to UpdateCallback");
    }

    @Override
    public void delete(boolean isDelete, int i) {
        throw new IllegalStateException("this method is belong to DeleteCallback");
    }

    @Override
    public void after() {
        System.out.println("end insert,cast time " + (System.currentTimeMillis() - start));
    }

    @Override
    public void error(String error) {
        // The message is appended directly after "because of" with no separating space.
        Log.e(TAG, "openError for insert,because of" + error);
        System.out.println("openError for insert,because of" + error);
    }

    @Override
    public void notifyMsg(boolean isBack) {
        if (isBack) {
            count.incrementAndGet();
        }
    }

    @Override
    public int count() {
        return count.intValue();
    }

    public abstract ContentValues insertReal(int index);

}
