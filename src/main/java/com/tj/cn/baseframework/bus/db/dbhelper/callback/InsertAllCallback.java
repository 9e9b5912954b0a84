/*
 * Serves batch inserts built on a SQLCipher SQLiteStatement: insertAll passes the statement and
 * index to the abstract insertAllReal and returns its result, while the other data hooks throw
 * IllegalStateException. Timing and counting follow the same before, after and notifyMsg pattern
 * as the sibling callbacks.
 */
package com.tj.cn.baseframework.bus.db.dbhelper.callback;

import android.content.ContentValues;

import com.tj.cn.baseframework.bus.db.dbhelper.CursorProxy;

import java.util.concurrent.atomic.AtomicInteger;

import net.sqlcipher.database.SQLiteStatement;

public abstract class InsertAllCallback implements DbCallback {
    private static final String TAG = "InsertAllCallback";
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
        throw new IllegalStateException("this method is belong to InsertCallback");
    }

    @Override
    public SQLiteStatement insertAll(SQLiteStatement statement, int i) {
        // Whatever statement insertAllReal returns, whether the same one or another, is what the
        // caller receives.
        return insertAllReal(statement, i);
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
        // Errors here only go to standard output, not to the Android log.
        System.out.println("openError for insert,because of" + error);
    }

    @Override
    public void notifyMsg(boolean isBack) {
        if (isBack) {
            // The counter is never reset, so reusing one instance keeps adding to the previous
            // total.
            count.incrementAndGet();
        }
    }

    @Override
    public int count() {
        return count.intValue();
    }

    public abstract SQLiteStatement insertAllReal(SQLiteStatement statement, int index);

}
