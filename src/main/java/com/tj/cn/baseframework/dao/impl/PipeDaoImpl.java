/*
 * Reads and writes PipeModel rows through the "DB_BASE" component, which the first instance
 * fetches into a static field for every instance to share. Single-row insert, delete and update
 * calls add fixed arguments before forwarding, while insertAll passes the caller's range.
 * queryCount and queryAll are both built on the callback query. The first returns only the count
 * the callback holds, and the second turns each delivered row into a PipeModel.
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
import com.tj.cn.baseframework.bus.db.dbhelper.callback.UpdateCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.db.Table;
import com.tj.cn.baseframework.dao.PipeDao;
import com.tj.cn.baseframework.po.PipeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Names the same table as the TABLE constant.
 */
@Table(name = "PipeModel")
public class PipeDaoImpl implements PipeDao
{
    public static final String TABLE = "PipeModel";
    /**
     * Shared by every instance and left null until the first constructor runs.
     */
    private static BaseDbComponent db = null;

    public PipeDaoImpl()
    {
        if (db == null)
        {
            db = (BaseDbComponent) CanBus.Instance().getDb().getDb("DB_BASE");
        }
    }

    @Override
    public void insert(SqlParam param, Strategy strategy, InsertCallback callback)
    {
        // 0 and 1 fill the positions where insertAll takes the caller's start and end.
        db.insert(param, 0, 1, strategy, callback);
    }

    @Override
    public void insertAll(SqlParam param, int start, int end, Strategy strategy, InsertAllCallback callback)
    {
        // start and end are forwarded without any check here.
        db.insertAll(param, start, end, strategy, callback);
    }

    @Override
    public void delete(SqlParam param, DeleteCallback callback)
    {
        db.delete(param, 0, 1, callback);
    }

    @Override
    public boolean query(SqlParam param, QueryCallback callback)
    {
        // Returns whatever boolean the component reports.
        return db.query(param, callback);
    }

    @Override
    public int queryCount(SqlParam param)
    {
        // These hooks ignore rows, so the method returns only the count the callback holds after
        // the query.
        QueryCallback callback = new QueryCallback()
        {
            @Override
            protected void queryReal(CursorProxy cp)
            {
            }

            @Override
            protected void queryEmptyReal(String empty)
            {
            }
        };
        query(param, callback);
        return callback.count();
    }

    @Override
    public void update(SqlParam param, UpdateCallback callback)
    {
        // The strategy is always REPLACE, whatever the caller wants.
        db.update(param, Strategy.REPLACE, 0, 1, callback);
    }

    @Override
    public List<PipeModel> queryAll(SqlParam param)
    {
        // Returned right after query, so it contains only rows passed to queryReal before query
        // returned, in arrival order; none leaves it empty.
        final List<PipeModel> list = new ArrayList<>();
        QueryCallback callback = new QueryCallback()
        {
            @Override
            protected void queryReal(CursorProxy cp)
            {
                PipeModel model = new PipeModel();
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
}
