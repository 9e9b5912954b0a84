/*
 * Declares SqlParam-driven insert, count, query and delete with no model type named. queryCount
 * returns an int directly; the others report through a callback, and query also returns a boolean.
 */
package com.tj.cn.baseframework.dao;

import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.db.dbhelper.Strategy;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.DeleteCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.QueryCallback;

public interface SysDao {
    void insert(SqlParam sqlParam, Strategy insertStrategy, InsertCallback callback);


    int queryCount(SqlParam sqlParam);

    boolean query(SqlParam sqlParam, QueryCallback callback);

    void delete(SqlParam sqlParam, DeleteCallback callback);
}
