/*
 * Declares the database operations on PilingProcessModel rows, with no update. queryAll,
 * queryCount and the list form of query return directly. The callback form of query and rawQuery
 * deliver through a QueryCallback, and writes report through their own callbacks.
 */
package com.tj.cn.baseframework.dao;

import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.db.dbhelper.Strategy;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.DeleteCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertAllCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.QueryCallback;
import com.tj.cn.baseframework.po.PilingProcessModel;

import java.util.List;

public interface PilingProcessDao {
    void insert(SqlParam sqlParam, Strategy insertStrategy, InsertCallback callback);

    List<PilingProcessModel> queryAll(SqlParam sqlParam);

    int queryCount(SqlParam sqlParam);

    List<PilingProcessModel> query(SqlParam sqlParam);

    void query(SqlParam sqlParam, QueryCallback queryCallback);

    void delete(SqlParam sqlParam, DeleteCallback callback);

    void rawQuery(String sql, String[] selectionArg, QueryCallback callback);

    /**
     * Takes int offset and step arguments besides the strategy and reports through an
     * InsertAllCallback.
     */
    void insertAll(SqlParam sqlParam, int offset, int step, Strategy insertStrategy, InsertAllCallback insertAllCallback);
}
