/*
 * Inserts, deletes, queries and counts rows through the "DB_BASE" component, looked up once and
 * stored in a static field shared by every instance. No model objects are returned, so callers see
 * rows only through their own QueryCallback. queryCount runs a query whose row hooks do nothing
 * and returns the count the callback holds afterward.
 */
package com.tj.cn.baseframework.dao.impl;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.BaseDbComponent;
import com.tj.cn.baseframework.bus.db.dbhelper.CursorProxy;
import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.db.dbhelper.Strategy;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.DeleteCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.QueryCallback;
import com.tj.cn.baseframework.dao.PilingZoneDao;

/**
 * 打桩区域
 */

public class PilingZoneDaoImpl implements PilingZoneDao
{
    public static final String TABLE = "PilingZoneModel";
    /**
     * Static, filled by the first constructor call and reused by every later instance.
     */
    private static BaseDbComponent db = null;

    public PilingZoneDaoImpl()
    {
        if (db == null)
        {
            db = (BaseDbComponent) CanBus.Instance().getDb().getDb("DB_BASE");
        }
    }

    @Override
    public void insert(SqlParam param, Strategy strategy, InsertCallback callback)
    {
        // Adds fixed 0 and 1 arguments that callers cannot set.
        db.insert(param, 0, 1, strategy, callback);
    }

    @Override
    public void delete(SqlParam param, DeleteCallback callback)
    {
        db.delete(param, 0, 1, callback);
    }

    @Override
    public boolean query(SqlParam param, QueryCallback callback)
    {
        // The component's boolean result is returned as is.
        return db.query(param, callback);
    }

    @Override
    public int queryCount(SqlParam param)
    {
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
        // Calls the component directly instead of this class's query, which forwards to the same
        // call, so the result is the same.
        db.query(param, callback);
        return callback.count();
    }
}
