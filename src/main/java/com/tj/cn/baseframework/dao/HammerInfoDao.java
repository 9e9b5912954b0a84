/*
 * Declares the SqlParam-driven database operations on HammerInfoModel rows, with no update or
 * insertAll. queryAll returns a list directly; the others report through a callback passed in, and
 * query also returns a boolean.
 */
package com.tj.cn.baseframework.dao;

import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.db.dbhelper.Strategy;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.DeleteCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.QueryCallback;
import com.tj.cn.baseframework.po.HammerInfoModel;

import java.util.List;

public interface HammerInfoDao {

    void insert(SqlParam sqlParam, Strategy insertStrategy, InsertCallback callback);

    List<HammerInfoModel> queryAll(SqlParam sqlParam);

    boolean query(SqlParam sqlParam, QueryCallback callback);


    void delete(SqlParam sqlParam, DeleteCallback callback);


}
