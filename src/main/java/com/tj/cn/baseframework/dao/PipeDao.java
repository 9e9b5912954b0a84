/*
 * Declares the SqlParam-driven database operations on PipeModel rows. queryAll and queryCount
 * return their result directly, while insert, delete, update and insertAll report through the
 * callback passed in, and query returns a boolean as well.
 */
package com.tj.cn.baseframework.dao;

import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.db.dbhelper.Strategy;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.DeleteCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertAllCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.QueryCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.UpdateCallback;
import com.tj.cn.baseframework.po.PipeModel;

import java.util.List;

public interface PipeDao {
    void insert(SqlParam sqlParam, Strategy insertStrategy, InsertCallback callback);

    List<PipeModel> queryAll(SqlParam sqlParam);

    int queryCount(SqlParam sqlParam);

    boolean query(SqlParam sqlParam, QueryCallback callback);

    void delete(SqlParam sqlParam, DeleteCallback callback);

    void update(SqlParam sqlParam, UpdateCallback callback);

    /**
     * Takes int offset and step arguments besides the strategy and reports through an
     * InsertAllCallback.
     */
    void insertAll(SqlParam sqlParam, int offset, int step, Strategy insertStrategy, InsertAllCallback insertAllCallback);
}
