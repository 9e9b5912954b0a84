/*
 * Declares only insert, query and delete, each driven by a SqlParam and reporting through a
 * callback, with query also returning a boolean. No model type is named.
 */
package com.tj.cn.baseframework.dao;

import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.db.dbhelper.Strategy;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.DeleteCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.QueryCallback;

public interface SiteDao {
    void insert(SqlParam sqlParam, Strategy insertStrategy, InsertCallback callback);

    boolean query(SqlParam sqlParam, QueryCallback callback);

    void delete(SqlParam sqlParam, DeleteCallback callback);
}
