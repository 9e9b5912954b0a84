/*
 * Gives access to HammerProcessModel rows in the table named by TABLE through the "DB_BASE"
 * component, which is fetched once and shared through a static field. Two query routes exist. One
 * splits a SqlParam into its parts and gets a typed list straight from the component. The other
 * streams rows to a QueryCallback, and queryAll collects that stream into models. Inserts,
 * deletes, counts and raw SQL are forwarded with little or no change.
 */
package com.tj.cn.baseframework.dao.impl;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.BaseDbComponent;
import com.tj.cn.baseframework.bus.db.dbhelper.CursorProxy;
import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.db.dbhelper.Strategy;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.DeleteCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertAllCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.QueryCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.db.Table;
import com.tj.cn.baseframework.dao.HammerProcessDao;
import com.tj.cn.baseframework.po.HammerProcessModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Names the same table as the TABLE constant below.
 */
@Table(name = "HammerProcessModel")
public class HammerProcessDaoImpl implements HammerProcessDao {
    public static final String TABLE = "HammerProcessModel";
    /**
     * Shared across instances and set once, by the first constructor call.
     */
    private static BaseDbComponent db = null;

    public HammerProcessDaoImpl() {
        if (db == null) {
            db = (BaseDbComponent) CanBus.Instance().getDb().getDb("DB_BASE");
        }
    }


    @Override
    public List<HammerProcessModel> query(SqlParam param) {
        // Each SqlParam part goes in separately with TABLE and the model class, so the component
        // knows the table and the element type of the returned list.
        return db.query(TABLE, param.selection(), param.value(), param.groupBy()
                , param.having(), param.orderBy(), HammerProcessModel.class);
    }

    @Override
    public void insert(SqlParam param, Strategy strategy, InsertCallback callback) {
        // Passes fixed 0 and 1 where insertAll takes caller-supplied start and end.
        db.insert(param, 0, 1, strategy, callback);
    }

    @Override
    public void insertAll(SqlParam param, int start, int end, Strategy strategy, InsertAllCallback callback) {
        // start and end are passed through unchanged; this method does not check them.
        db.insertAll(param, start, end, strategy, callback);
    }

    @Override
    public void delete(SqlParam param, DeleteCallback callback) {
        db.delete(param, 0, 1, callback);
    }

    @Override
    public void query(SqlParam param, QueryCallback adapter) {
        db.query(param, adapter);
    }

    @Override
    public List<HammerProcessModel> queryAll(SqlParam param) {
        // The list is returned right after query, so it holds only rows handed to queryReal before
        // query returned; none leaves it empty.
        final List<HammerProcessModel> list = new ArrayList<>();
        QueryCallback callback = new QueryCallback() {
            @Override
            protected void queryReal(CursorProxy cp) {
                HammerProcessModel model = new HammerProcessModel();
                model.fromDdCursor(cp);
                list.add(model);
            }

            @Override
            protected void queryEmptyReal(String empty) {

            }
        };
        query(param, callback);
        return list;
    }

    @Override
    public int queryCount(SqlParam sqlParam) {
        // The count comes from the component directly, without a callback.
        return db.queryCount(sqlParam);
    }

    @Override
    public void rawQuery(String sql, String[] selectionArgs, QueryCallback adapter) {
        // The SQL and its arguments reach the component unchanged, along with the caller's
        // callback.
        db.rawQuery(sql, selectionArgs, adapter);
    }

}
