package com.tj.cn.baseframework.bus.db;

import com.tj.cn.baseframework.bus.base.BusNode;
import com.tj.cn.baseframework.bus.base.Node;
import com.tj.cn.commonutils.utils.BaseContext;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 数据库节点：持有基础库DB_BASE和配置库DB_CONFIG，文件在应用的数据库目录下。
 * The components are made once and never replaced, because the DAOs keep them in static fields;
 * close() and a later open() reuse the same objects.
 */
@Node(value = "DB", use = true)
public class DbNode extends BusNode {
    private static final int VERSION = 1;

    private final ConcurrentHashMap<String, DbComponent> dbs = new ConcurrentHashMap<>();

    public DbNode() {
        add(new BaseDbComponent("DB_BASE", "base.db", folder("base.db"), VERSION));
        add(new ConfigDbComponent("DB_CONFIG", "config.db", folder("config.db"), VERSION));
    }

    private void add(DbComponent db) {
        dbs.put(db.getType(), db);
    }

    private static String folder(String name) {
        return BaseContext.getAppContext().getDatabasePath(name).getParentFile().getPath();
    }

    //打开尚未打开的库；再次调用不做别的
    @Override
    public void open() {
        for (DbComponent db : dbs.values()) {
            db.open();
        }
    }

    @Override
    public void close() {
        for (DbComponent db : dbs.values()) {
            db.close();
        }
    }

    //type: DB_BASE或DB_CONFIG
    public DbComponent getDb(String type) {
        return dbs.get(type);
    }
}
