/*
 * Handles PilingProcessModel rows in the table named by TABLE through the "DB_BASE" component,
 * looked up once and shared by all instances through a static field. Callers can get a typed list
 * in one call, with the component mapping rows by class. They can also stream rows to their own
 * QueryCallback, which queryAll uses to build models one by one. Inserts, deletes, counts and raw
 * SQL are forwarded straight to the component.
 */
package com.tj.cn.baseframework.dao.impl;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.BaseDbComponent;
import com.tj.cn.baseframework.bus.db.dbhelper.CursorProxy;
import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.db.dbhelper.Strategy;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.DeleteCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertAllCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.QueryCallback;
import com.tj.cn.baseframework.dao.PilingProcessDao;
import com.tj.cn.baseframework.po.PilingProcessModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 打桩打点过程
 */

public class PilingProcessDaoImpl implements PilingProcessDao
{
    public static final String TABLE = "PilingProcessModel";
    /**
     * One reference for all instances, set only while it is still null.
     */
    private static BaseDbComponent db = null;

    public PilingProcessDaoImpl()
    {
        if (db == null)
        {
            db = (BaseDbComponent) CanBus.Instance().getDb().getDb("DB_BASE");
        }
    }

    @Override
    public List<PilingProcessModel> query(SqlParam param)
    {
        // TABLE and PilingProcessModel.class are passed with the SqlParam parts, so the component
        // decides both the table and the element type of the returned list.
        return db.query(TABLE, param.selection(), param.value(), param.groupBy()
                , param.having(), param.orderBy(), PilingProcessModel.class);
    }

    @Override
    public void insert(SqlParam param, Strategy strategy, InsertCallback callback)
    {
        // Fixed 0 and 1 fill the places where insertAll takes caller values.
        db.insert(param, 0, 1, strategy, callback);
    }

    @Override
    public void insertAll(SqlParam param, int start, int end, Strategy strategy, InsertAllCallback callback)
    {
        // The caller's start and end reach the component unchanged.
        db.insertAll(param, start, end, strategy, callback);
    }

    @Override
    public void delete(SqlParam param, DeleteCallback callback)
    {
        db.delete(param, 0, 1, callback);
    }

    @Override
    public void query(SqlParam param, QueryCallback adapter)
    {
        db.query(param, adapter);
    }

    @Override
    public List<PilingProcessModel> queryAll(SqlParam param)
    {
        // The list only holds rows that reached queryReal before query returned; with no rows it
        // comes back empty.
        final List<PilingProcessModel> list = new ArrayList<>();
        QueryCallback callback = new QueryCallback()
        {
            @Override
            protected void queryReal(CursorProxy cp)
            {
                PilingProcessModel model = new PilingProcessModel();
                model.fromDdCursor(cp);
                list.add(model);
            }

            @Override
            protected void queryEmptyReal(String empty)
            {
            }
        };
        query(param, callback);
        return list;
    }

    @Override
    public int queryCount(SqlParam sqlParam)
    {
        // The count is computed by the component itself rather than through a callback.
        return db.queryCount(sqlParam);
    }

    @Override
    public void rawQuery(String sql, String[] selectionArgs, QueryCallback adapter)
    {
        // The raw SQL and its arguments are passed unchanged, with the caller's callback.
        db.rawQuery(sql, selectionArgs, adapter);
    }

}
