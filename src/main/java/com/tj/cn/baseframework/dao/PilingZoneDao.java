/*
 * Declares SqlParam-driven database operations that name no model type. Results reach the caller
 * only as the int from queryCount, the boolean from query, or the callbacks.
 */
package com.tj.cn.baseframework.dao;

import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.db.dbhelper.Strategy;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.DeleteCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.QueryCallback;

public interface PilingZoneDao {

    void insert(SqlParam sqlParam, Strategy insertStrategy, InsertCallback callback);

    int queryCount(SqlParam sqlParam);

    boolean query(SqlParam sqlParam, QueryCallback callback);

    void delete(SqlParam sqlParam, DeleteCallback callback);
}
