/*
 * Turns DbCallback into a delete callback: delete forwards to the abstract deleteReal, and the
 * other data hooks throw IllegalStateException. before stamps a start time that after subtracts to
 * print the elapsed milliseconds, and notifyMsg counts true acknowledgements, which count returns.
 */
package com.tj.cn.baseframework.bus.db.dbhelper.callback;

import android.content.ContentValues;
import android.util.Log;

import com.tj.cn.baseframework.bus.db.dbhelper.CursorProxy;

import java.util.concurrent.atomic.AtomicInteger;

import net.sqlcipher.database.SQLiteStatement;

public abstract class DeleteCallback implements DbCallback {

    private static final String TAG = "DeleteCallback";
    /**
     * Zero until before runs, so calling after first prints milliseconds since the epoch instead
     * of a duration.
     */
    private long start = 0L;

    /**
     * Atomic so increments arriving from several threads are not lost.
     */
    private AtomicInteger count = new AtomicInteger(0);

    @Override
    public void before() {
        start = System.currentTimeMillis();
        System.out.println("before delete");
    }

    @Override
    public ContentValues insert(int i) {
        // Throwing instead of returning null makes a callback handed to the wrong operation fail
        // at once.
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
        deleteReal(isDelete, i);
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
    public void after() {
        System.out.println("end delete,cast time " + (System.currentTimeMillis() - start));

    }

    @Override
    public void error(String error) {
        Log.e(TAG, "openError for delete,because of" + error);
        System.out.println("openError for delete,because of" + error);
    }

    @Override
    public void notifyMsg(boolean isBack) {
        if (isBack) {
            // Only true is counted; for true, false, true the count ends at 2.
            count.incrementAndGet();
        }
    }

    @Override
    public int count() {
        return count.intValue();
    }

    public abstract void deleteReal(boolean isDelete, int index);

}
