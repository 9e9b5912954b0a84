/*
 * Gives road records two ways to read. Query with only a SqlParam returns a typed RoadModel list
 * straight from the database component, while the callback query, queryAll and rawQuery push rows
 * through a QueryCallback. Inserts, ranged bulk inserts, deletes, counts and updates are forwarded
 * unchanged, except that update always uses Strategy.REPLACE. All instances share one DB_BASE
 * component fetched through CanBus on first construction.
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
import com.tj.cn.baseframework.bus.db.dbhelper.callback.UpdateCallback;
import com.tj.cn.baseframework.dao.RoadModelDao;
import com.tj.cn.baseframework.po.RoadModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 公路信息
 */
public class RoadModelDaoImpl implements RoadModelDao {
    public static final String TABLE = "Road";
    private static BaseDbComponent db;

    public RoadModelDaoImpl() {
        if (db == null) {
            db = (BaseDbComponent) CanBus.Instance().getDb().getDb("DB_BASE");
        }
    }

    @Override
    public List<RoadModel> query(SqlParam param) {
        // The table name comes from TABLE, not from param. Only the selection, its values,
        // grouping, having and ordering are taken from param, and RoadModel.class tells the
        // component which type to build.
        return db.query(TABLE, param.selection(), param.value(), param.groupBy(),
                param.having(), param.orderBy(), RoadModel.class);
    }

    /**
     * 根据入参拼接的值，对指定表数据的插入
     */
    @Override
    public void insert(SqlParam param, Strategy strategy, InsertCallback callback) {
        db.insert(param, 0, 1, strategy, callback);
    }

    @Override
    public void insertAll(SqlParam param, int start, int end, Strategy strategy, InsertAllCallback callback) {
        // Unlike insert, this passes the caller's start and end instead of the fixed 0 and 1.
        db.insertAll(param, start, end, strategy, callback);
    }

    @Override
    public void delete(SqlParam param, DeleteCallback callback) {
        db.delete(param, 0, 1, callback);
    }

    @Override
    public void query(SqlParam param, QueryCallback callback) {
        // The boolean that db.query returns is dropped here, so callers of this overload cannot
        // see it.
        db.query(param, callback);
    }

    @Override
    public List<RoadModel> queryAll(SqlParam sqlParam) {
        final List<RoadModel> list = new ArrayList<>();
        QueryCallback callback = new QueryCallback() {

            @Override
            protected void queryReal(CursorProxy cursor) {
                RoadModel roadModel = new RoadModel();
                roadModel.fromDdCursor(cursor);
                list.add(roadModel);
            }

            @Override
            protected void queryEmptyReal(String msg) {

            }
        };
        // Rows reach the list only through queryReal; a query with no matches returns an empty
        // list.
        query(sqlParam, callback);
        return list;
    }

    @Override
    public int queryCount(SqlParam param) {
        return db.queryCount(param);
    }

    @Override
    public void rawQuery(String sql, String[] selectionArgs, QueryCallback callback) {
        // The SQL text and its arguments go to the component as given; TABLE is not applied.
        db.rawQuery(sql, selectionArgs, callback);
    }

    @Override
    public void update(SqlParam param, UpdateCallback callback) {
        db.update(param, Strategy.REPLACE, 0, 1, callback);
    }
}
