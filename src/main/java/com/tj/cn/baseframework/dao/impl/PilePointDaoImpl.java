/*
 * Reads and writes PilePointModel rows through the "DB_BASE" component, kept in a static field
 * that the first constructor fills and later instances reuse. Single-row insert, delete and update
 * calls add fixed arguments before reaching the component. The two insertAll overloads take either
 * a start and end with a callback, or a list of models with no callback. queryCount and queryAll
 * both run the callback query, one keeping only the count the callback holds and the other
 * building a model from each row.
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
import com.tj.cn.baseframework.dao.PilePointDao;
import com.tj.cn.baseframework.po.PilePointModel;

import java.util.ArrayList;
import java.util.List;

public class PilePointDaoImpl implements PilePointDao
{
    public static final String TABLE = "PilePointModel";
    /**
     * Static, so every instance shares the component once the first constructor has fetched it.
     */
    private static BaseDbComponent db = null;

    public PilePointDaoImpl()
    {
        if (db == null)
        {
            // The cast fails with ClassCastException if "DB_BASE" maps to a component of another
            // type.
            db = (BaseDbComponent) CanBus.Instance().getDb().getDb("DB_BASE");
        }
    }

    @Override
    public void insert(SqlParam param, Strategy strategy, InsertCallback callback)
    {
        // 0 and 1 are fixed here, where insertAll lets the caller give start and end.
        db.insert(param, 0, 1, strategy, callback);
    }

    @Override
    public void insertAll(SqlParam param, int start, int end, Strategy strategy, InsertAllCallback callback)
    {
        db.insertAll(param, start, end, strategy, callback);
    }

    @Override
    public void insertAll(SqlParam param, Strategy strategy, List<PilePointModel> list)
    {
        // Hands the models themselves to the component with the strategy, and no completion
        // callback is involved.
        db.insertAll(param, strategy, list);
    }

    @Override
    public void delete(SqlParam param, DeleteCallback callback)
    {
        db.delete(param, 0, 1, callback);
    }

    @Override
    public boolean query(SqlParam param, QueryCallback callback)
    {
        return db.query(param, callback);
    }

    @Override
    public int queryCount(SqlParam param)
    {
        // No row is read by these empty hooks; only the count the callback holds after the query
        // is returned.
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
        // Always replaces; the strategy is not taken from the caller.
        db.update(param, Strategy.REPLACE, 0, 1, callback);
    }

    @Override
    public List<PilePointModel> queryAll(SqlParam param)
    {
        // Returned once query returns, so it holds only rows passed to queryReal before then, in
        // that order; an empty result gives an empty list.
        final List<PilePointModel> list = new ArrayList<>();
        QueryCallback callback = new QueryCallback()
        {
            @Override
            protected void queryReal(CursorProxy cp)
            {
                PilePointModel model = new PilePointModel();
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
