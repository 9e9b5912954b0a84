/*
 * Declares the SqlParam-driven database operations on ResultModel rows, without any batch insert.
 * queryAll and queryCount return directly; insert, delete and update report through their
 * callbacks.
 */
package com.tj.cn.baseframework.dao;

import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.db.dbhelper.Strategy;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.DeleteCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.QueryCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.UpdateCallback;
import com.tj.cn.baseframework.po.ResultModel;

import java.util.List;

public interface ResultDao {
    void insert(SqlParam sqlParam, Strategy insertStrategy, InsertCallback callback);

    List<ResultModel> queryAll(SqlParam sqlParam);

    int queryCount(SqlParam sqlParam);

    /**
     * Returns a boolean besides passing results to the QueryCallback.
     */
    boolean query(SqlParam sqlParam, QueryCallback callback);

    void delete(SqlParam sqlParam, DeleteCallback callback);

    void update(SqlParam sqlParam, UpdateCallback callback);
}
