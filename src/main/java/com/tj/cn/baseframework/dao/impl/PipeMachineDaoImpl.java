/*
 * Forwards query, insert and delete requests for pipe machine records to the base database
 * component. The component is looked up by the name DB_BASE through CanBus and kept in a static
 * field shared by all instances.
 */
package com.tj.cn.baseframework.dao.impl;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.BaseDbComponent;
import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.db.dbhelper.Strategy;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.DeleteCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.QueryCallback;
import com.tj.cn.baseframework.dao.PipeMachineDao;

public class PipeMachineDaoImpl implements PipeMachineDao {
    public static final String TABLE = "PipeMachine";
    /**
     * Shared by every instance of this class; stays null until the first constructor call fills
     * it.
     */
    private static BaseDbComponent db;

    public PipeMachineDaoImpl() {
        if (db == null) {
            db = (BaseDbComponent) CanBus.Instance().getDb().getDb("DB_BASE");
        }
    }

    @Override
    public boolean query(SqlParam param, QueryCallback callback) {
        return db.query(param, callback);
    }

    @Override
    public void insert(SqlParam param, Strategy strategy, InsertCallback callback) {
        // Passes the fixed arguments 0 and 1 along with the caller's strategy and callback.
        db.insert(param, 0, 1, strategy, callback);
    }

    /**
     * 根据入参拼接的值，对指定表数据的删除
     */
    @Override
    public void delete(SqlParam param, DeleteCallback callback) {
        db.delete(param, 0, 1, callback);
    }

}
