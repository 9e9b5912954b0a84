/*
 * Declares the SqlParam-driven database operations on PilePointModel rows. queryAll and queryCount
 * return directly; the other operations report through a callback, except the list form of
 * insertAll.
 */
package com.tj.cn.baseframework.dao;

import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.db.dbhelper.Strategy;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.DeleteCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertAllCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.QueryCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.UpdateCallback;
import com.tj.cn.baseframework.po.PilePointModel;

import java.util.List;

public interface PilePointDao {
    void insert(SqlParam sqlParam, Strategy insertStrategy, InsertCallback callback);

    List<PilePointModel> queryAll(SqlParam sqlParam);

    int queryCount(SqlParam sqlParam);

    boolean query(SqlParam sqlParam, QueryCallback callback);

    void delete(SqlParam sqlParam, DeleteCallback callback);

    void update(SqlParam sqlParam, UpdateCallback callback);

    void insertAll(SqlParam sqlParam, int offset, int step, Strategy insertStrategy, InsertAllCallback insertAllCallback);

    /**
     * Takes the models to write as a list and has no callback, so the caller gets no result back
     * from it.
     */
    void insertAll(SqlParam sqlParam, Strategy insertStrategy, List<PilePointModel> models);
}
