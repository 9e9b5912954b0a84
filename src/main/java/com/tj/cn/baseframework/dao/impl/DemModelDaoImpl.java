/*
 * Reads and writes DemModel rows in the table named by TABLE through the "DB_BASE" component,
 * fetched once into a static field shared by all instances. There are two query forms. One unpacks
 * a SqlParam into selection, values, grouping, having and ordering and gets a typed list back from
 * the component. The other streams rows to a QueryCallback, and queryAll collects that stream into
 * DemModel objects. Writes, counts and raw SQL go straight to the component.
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
import com.tj.cn.baseframework.dao.DemModelDao;
import com.tj.cn.baseframework.po.DemModel;

import java.util.ArrayList;
import java.util.List;

public class DemModelDaoImpl implements DemModelDao {
    public static final String TABLE = "Dem";
    /**
     * Shared by every instance; filled by the first constructor call and kept from then on.
     */
    private static BaseDbComponent db = null;

    public DemModelDaoImpl() {
        if (db == null) {
            db = (BaseDbComponent) CanBus.Instance().getDb().getDb("DB_BASE");
        }
    }


    @Override
    public List<DemModel> query(SqlParam param) {
        // The table name and DemModel.class are passed along with each SqlParam part, so the
        // component chooses both the table and the element type of the returned list.
        return db.query(TABLE, param.selection(), param.value(), param.groupBy()
                , param.having(), param.orderBy(), DemModel.class);
    }

    @Override
    public void insert(SqlParam param, Strategy strategy, InsertCallback callback) {
        // Fixed 0 and 1 sit where insertAll takes the caller's start and end.
        db.insert(param, 0, 1, strategy, callback);
    }

    @Override
    public void insertAll(SqlParam param, int start, int end, Strategy strategy, InsertAllCallback callback) {
        db.insertAll(param, start, end, strategy, callback);
    }

    @Override
    public void delete(SqlParam param, DeleteCallback callback) {
        db.delete(param, 0, 1, callback);
    }

    @Override
    public void query(SqlParam param, QueryCallback callback) {
        db.query(param, callback);
    }

    @Override
    public List<DemModel> queryAll(SqlParam param) {
        // Returned right after query returns, so rows appear only if they reach queryReal before
        // then; with no rows the list is empty.
        final List<DemModel> list = new ArrayList<>();
        QueryCallback callback = new QueryCallback() {
            @Override
            protected void queryReal(CursorProxy cp) {
                DemModel model = new DemModel();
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
        // Counting is left to the component itself rather than done through a QueryCallback.
        return db.queryCount(sqlParam);
    }

    @Override
    public void rawQuery(String sql, String[] selectionArgs, QueryCallback callback) {
        // The SQL text and its selection arguments are forwarded unchanged.
        db.rawQuery(sql, selectionArgs, callback);
    }


    @Override
    public void update(SqlParam param, UpdateCallback adapter) {
        // The strategy is fixed to REPLACE; the UpdateCallback arrives under the name adapter.
        db.update(param, Strategy.REPLACE, 0, 1, adapter);
    }
}
