/*
 * Reads and writes ConfigModel rows through the database component registered under "DB_CONFIG",
 * which the first instance looks up and every later instance reuses through a static field. Each
 * insert, delete, update and query method passes its SqlParam and callback straight to that
 * component, adding fixed arguments where the component's signature needs more. queryCount and
 * queryAll are both built on the callback form of query. The first keeps only the count the
 * callback holds afterward, and the second turns each delivered row into a ConfigModel.
 */
package com.tj.cn.baseframework.dao.impl;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.ConfigDbComponent;
import com.tj.cn.baseframework.bus.db.dbhelper.CursorProxy;
import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.db.dbhelper.Strategy;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.DeleteCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertAllCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.QueryCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.UpdateCallback;
import com.tj.cn.baseframework.dao.ConfigDao;
import com.tj.cn.baseframework.po.ConfigModel;

import java.util.ArrayList;
import java.util.List;

public class ConfigDaoImpl implements ConfigDao
{
    public static final String TABLE = "ConfigModel";
    /**
     * Shared by all instances of this class; it stays null until the first constructor call fills
     * it.
     */
    private static ConfigDbComponent db = null;

    public ConfigDaoImpl()
    {
        if (db == null)
        {
            // The cast requires the component registered under "DB_CONFIG" to be a
            // ConfigDbComponent; any other type throws ClassCastException here.
            db = (ConfigDbComponent) CanBus.Instance().getDb().getDb("DB_CONFIG");
        }
    }

    @Override
    public void insert(SqlParam param, Strategy strategy, InsertCallback callback)
    {
        // Passes 0 and 1 in the positions where insertAll passes the caller's start and end.
        db.insert(param, 0, 1, strategy, callback);
    }

    @Override
    public void insertAll(SqlParam param, int start, int end, Strategy strategy, InsertAllCallback callback)
    {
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
        return db.query(param, callback);
    }

    @Override
    public int queryCount(SqlParam param)
    {
        // Both hooks are empty, so no row data is read; the result is only the count the callback
        // holds once query has run.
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
        // Always uses Strategy.REPLACE, so callers cannot pick another strategy for updates.
        db.update(param, Strategy.REPLACE, 0, 1, callback);
    }

    @Override
    public List<ConfigModel> queryAll(SqlParam param)
    {
        // The list is returned as soon as query returns, so it holds rows only if query delivers
        // them to queryReal before returning; an empty result leaves it empty.
        final List<ConfigModel> list = new ArrayList<>();
        QueryCallback callback = new QueryCallback()
        {
            @Override
            protected void queryReal(CursorProxy cp)
            {
                ConfigModel model = new ConfigModel();
                // A new model is made for each row, so every list entry is a separate object.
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
