/*
 * Forwards insert, delete, query and count calls for system records to the DB_BASE database
 * component. The component is fetched through CanBus only while the static field is still null, so
 * every later instance reuses the first lookup.
 */
package com.tj.cn.baseframework.dao.impl;

import com.tj.cn.baseframework.bus.base.CanBus;
import com.tj.cn.baseframework.bus.db.BaseDbComponent;
import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.db.dbhelper.Strategy;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.DeleteCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.QueryCallback;
import com.tj.cn.baseframework.dao.SysDao;

public class SysDaoImpl implements SysDao {
	public static final String TABLE = "SysModel";
	private static BaseDbComponent db;

	public SysDaoImpl() {
		if(db == null) {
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
		// Hands back the count as a return value rather than through a callback.
		return db.queryCount(param);
	}
}
