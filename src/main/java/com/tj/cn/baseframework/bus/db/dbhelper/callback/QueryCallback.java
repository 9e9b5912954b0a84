/*
 * Handles reads: query counts each delivered cursor and forwards it to the protected queryReal,
 * queryEmpty forwards its message to queryEmptyReal, and the write hooks throw
 * IllegalStateException. Unlike in the write callbacks, notifyMsg does nothing here, so count
 * reflects query calls rather than acknowledgements.
 */
package com.tj.cn.baseframework.bus.db.dbhelper.callback;

import android.content.ContentValues;
import android.util.Log;

import com.tj.cn.baseframework.bus.db.dbhelper.CursorProxy;

import java.util.concurrent.atomic.AtomicInteger;

import net.sqlcipher.database.SQLiteStatement;

public abstract class QueryCallback implements DbCallback {

    private static final String TAG = "QueryCallback";
    private long start = 0L;

    private AtomicInteger count = new AtomicInteger(0);

    @Override
    public void before() {
        start = System.currentTimeMillis();
        System.out.println("before query");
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
        throw new IllegalStateException("this method is belong to UpdateCallback");
    }

    @Override
    public void delete(boolean isDelete, int i) {
        throw new IllegalStateException("this method is belong to DeleteCallback");
    }

    @Override
    public void query(CursorProxy cursor) {
        // Counting happens before queryReal, so a cursor is counted even if queryReal then throws.
        count.incrementAndGet();
        queryReal(cursor);
    }

    @Override
    public void queryEmpty(String error) {
        // An empty result does not touch the counter, so count stays 0 when every query comes back
        // empty.
        queryEmptyReal(error);
    }

    @Override
    public void after() {
        System.out.println("end query,cast time " + (System.currentTimeMillis() - start));

    }

    @Override
    public void error(String error) {
        Log.e(TAG, "openError for query,because of " + error);
        System.out.println("openError for query,because of " + error);
    }

    @Override
    public void notifyMsg(boolean isBack) {

    }

    @Override
    public int count() {
        return count.intValue();
    }

    /**
     * Protected, so outside callers reach these hooks only through the public query and
     * queryEmpty.
     */
    protected abstract void queryReal(CursorProxy cursor);

    protected abstract void queryEmptyReal(String error);

}
