/*
 * Forwards insert, delete, query, count and update calls for result records to the shared DB_BASE
 * database component. It also adds queryAll, which runs a callback query and turns each row it
 * receives into a ResultModel. The component is fetched through CanBus on the first construction
 * and reused by later instances.
 */
package com.tj.cn.baseframework.dao.impl;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.BaseDbComponent;
import com.tj.cn.baseframework.bus.db.dbhelper.CursorProxy;
import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.db.dbhelper.Strategy;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.DeleteCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.QueryCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.UpdateCallback;
import com.tj.cn.baseframework.dao.ResultDao;
import com.tj.cn.baseframework.po.ResultModel;

import java.util.ArrayList;
import java.util.List;

public class ResultDaoImpl implements ResultDao {
    public static final String TABLE = "ResultModel";
    private static BaseDbComponent db;

    public ResultDaoImpl() {
        if (db == null) {
            db = (BaseDbComponent) CanBus.Instance().getDb().getDb("DB_BASE");
        }
    }

    @Override
    public void insert(SqlParam param, Strategy strategy, InsertCallback callback) {
        db.insert(param, 0, 1, strategy, callback);
    }

    @Override
    public void delete(SqlParam param, DeleteCallback callback) {
        db.delete(param, 0, 1, callback);
    }

    @Override
    public boolean query(SqlParam param, QueryCallback callback) {
        return db.query(param, callback);
    }

    @Override
    public int queryCount(SqlParam param) {
        return db.queryCount(param);
    }

    @Override
    public void update(SqlParam param, UpdateCallback callback) {
        // The strategy is fixed to REPLACE here; callers cannot pass their own.
        db.update(param, Strategy.REPLACE, 0, 1, callback);
    }

    @Override
    public List<ResultModel> queryAll(SqlParam sqlParam) {
        // Final so the anonymous callback below can add to it.
        final List<ResultModel> list = new ArrayList<>();
        QueryCallback callback = new QueryCallback() {

            @Override
            protected void queryReal(CursorProxy cursor) {
                ResultModel resultModel = new ResultModel();
                // Each row handed to queryReal fills a fresh model from the cursor, so no model
                // object is shared between rows.
                resultModel.fromDdCursor(cursor);
                list.add(resultModel);
            }

            @Override
            protected void queryEmptyReal(String msg) {

            }
        };
        // The list holds whatever rows queryReal received by the time query returns. When nothing
        // matches, queryEmptyReal adds nothing, so an empty list comes back rather than null.
        query(sqlParam, callback);
        return list;
    }
}
