/*
 * Stores and reads HammerInfoModel rows through the "DB_BASE" component, which the first instance
 * looks up and all instances then share through a static field. Only insert, delete and query are
 * offered, and each passes its arguments on to the component. queryAll wraps the callback query,
 * creating a HammerInfoModel from every row it receives and returning them in the order they
 * arrive.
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
import com.tj.cn.baseframework.dao.HammerInfoDao;
import com.tj.cn.baseframework.po.HammerInfoModel;

import java.util.ArrayList;
import java.util.List;

public class HammerInfoDaoImpl implements HammerInfoDao {
    public static final String TABLE = "HammerInfoModel";
    /**
     * Static, so one component reference serves all instances once the first constructor has set
     * it.
     */
    private static BaseDbComponent db = null;

    public HammerInfoDaoImpl() {
        if (db == null) {
            db = (BaseDbComponent) CanBus.Instance().getDb().getDb("DB_BASE");
        }
    }

    @Override
    public void insert(SqlParam param, Strategy strategy, InsertCallback callback) {
        // Adds fixed 0 and 1 arguments that callers cannot change.
        db.insert(param, 0, 1, strategy, callback);
    }

    @Override
    public void delete(SqlParam param, DeleteCallback callback) {
        db.delete(param, 0, 1, callback);
    }

    @Override
    public boolean query(SqlParam param, QueryCallback callback) {
        // The component's boolean result is returned unchanged.
        return db.query(param, callback);
    }

    @Override
    public List<HammerInfoModel> queryAll(SqlParam param) {
        // Filled only by rows delivered to queryReal before query returns; an empty result leaves
        // it empty.
        final List<HammerInfoModel> list = new ArrayList<>();
        QueryCallback callback = new QueryCallback() {
            @Override
            protected void queryReal(CursorProxy cp) {
                HammerInfoModel model = new HammerInfoModel();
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


}
