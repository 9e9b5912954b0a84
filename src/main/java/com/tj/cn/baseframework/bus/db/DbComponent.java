package com.tj.cn.baseframework.bus.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.tj.cn.baseframework.bus.db.dbhelper.CursorProxy;
import com.tj.cn.baseframework.bus.db.dbhelper.DatabaseModel;
import com.tj.cn.baseframework.bus.db.dbhelper.SqlParam;
import com.tj.cn.baseframework.bus.db.dbhelper.Strategy;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.DeleteCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertAllCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.InsertCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.QueryCallback;
import com.tj.cn.baseframework.bus.db.dbhelper.callback.UpdateCallback;

import net.sqlcipher.database.SQLiteStatement;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库构件：一个数据库文件。打开时新文件（版本0）建表，旧版本升级，然后记下版本。
 * Every operation runs on the calling thread and has returned when the call returns. Callback
 * operations call before(), the callback once per row or index, then after(); a failure goes to
 * error() instead of being thrown.
 */
public abstract class DbComponent {
    private static final String TAG = "DbComponent";

    private final String type;
    private final String dbName;
    private final String dbPath;
    private final int version;
    private volatile SQLiteDatabase db;

    public DbComponent(String type, String dbName, String dbPath, int version) {
        this.type = type;
        this.dbName = dbName;
        this.dbPath = dbPath;
        this.version = version;
    }

    public String getType() {
        return type;
    }

    //升级：oldVersion为文件中记下的版本
    public abstract void runUpgrade(int oldVersion, int currentVersion);

    //新数据库建表
    public abstract void createBaseTable();

    /**
     * Opens the file, creating it and its folder if needed. Does nothing while the database is
     * open, so a second open() keeps the same handle; once closed, it opens again.
     */
    public synchronized void open() {
        if (db != null && db.isOpen()) {
            return;
        }
        File dir = new File(dbPath);
        dir.mkdirs();
        db = SQLiteDatabase.openOrCreateDatabase(new File(dir, dbName), null);
        int oldVersion = db.getVersion();
        if (oldVersion < version) {
            db.beginTransaction();
            try {
                if (oldVersion == 0) {
                    createBaseTable();
                } else {
                    runUpgrade(oldVersion, version);
                }
                db.setVersion(version);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    public synchronized void close() {
        if (db != null) {
            db.close();
        }
    }

    /**
     * A failing statement is logged and skipped, so createBaseTable goes on with the next one.
     */
    protected void execSQL(String sql) {
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            Log.e(TAG, type + " execSQL failed: " + e.getMessage());
        }
    }

    /**
     * Inserts callback.insert(i) for each i from start up to end (exclusive) into param's table.
     */
    public void insert(SqlParam param, int start, int end, Strategy strategy, InsertCallback callback) {
        callback.before();
        try {
            for (int i = start; i < end; i++) {
                long rowId = db.insertWithOnConflict(param.table(), null, callback.insert(i), strategy.conflict());
                callback.notifyMsg(rowId != -1);
            }
        } catch (Exception e) {
            callback.error(e.getMessage());
        } finally {
            callback.after();
        }
    }

    /**
     * One compiled "INSERT OR <strategy> INTO table VALUES(?,...)" over all the table's columns in
     * table order; for each i from start up to end (exclusive) the callback binds it and the
     * statement it returns is executed. All rows go in one transaction.
     */
    public void insertAll(SqlParam param, int start, int end, Strategy strategy, InsertAllCallback callback) {
        callback.before();
        SQLiteStatement statement = null;
        try {
            statement = new SQLiteStatement(db.compileStatement(insertAllSql(param.table(), strategy)));
            db.beginTransaction();
            try {
                for (int i = start; i < end; i++) {
                    statement.clearBindings();
                    long rowId = callback.insertAll(statement, i).executeInsert();
                    callback.notifyMsg(rowId != -1);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            callback.error(e.getMessage());
        } finally {
            if (statement != null) {
                statement.close();
            }
            callback.after();
        }
    }

    private String insertAllSql(String table, Strategy strategy) {
        int columns;
        Cursor cursor = db.rawQuery("SELECT * FROM [" + table + "] LIMIT 0", null);
        try {
            columns = cursor.getColumnCount();
        } finally {
            cursor.close();
        }
        StringBuilder sql = new StringBuilder("INSERT OR ").append(strategy.name())
                .append(" INTO [").append(table).append("] VALUES (");
        for (int i = 0; i < columns; i++) {
            sql.append(i == 0 ? "?" : ",?");
        }
        return sql.append(")").toString();
    }

    /**
     * Inserts each model's getContentValues() into param's table in one transaction. There is no
     * callback: a failure is logged and no row of the list is kept.
     */
    public void insertAll(SqlParam param, Strategy strategy, List<? extends DatabaseModel> models) {
        try {
            db.beginTransaction();
            try {
                for (DatabaseModel model : models) {
                    db.insertWithOnConflict(param.table(), null, model.getContentValues(), strategy.conflict());
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (SQLException e) {
            Log.e(TAG, type + " insertAll failed: " + e.getMessage());
        }
    }

    /**
     * Deletes the rows matching param's selection, once for each i from start up to end
     * (exclusive); callback.delete tells whether any row went.
     */
    public void delete(SqlParam param, int start, int end, DeleteCallback callback) {
        callback.before();
        try {
            for (int i = start; i < end; i++) {
                boolean deleted = db.delete(param.table(), param.selection(), param.value()) > 0;
                callback.delete(deleted, i);
                callback.notifyMsg(deleted);
            }
        } catch (Exception e) {
            callback.error(e.getMessage());
        } finally {
            callback.after();
        }
    }

    /**
     * Writes callback.updateModel(i) into the rows matching param's selection, for each i from
     * start up to end (exclusive).
     */
    public void update(SqlParam param, Strategy strategy, int start, int end, UpdateCallback callback) {
        callback.before();
        try {
            for (int i = start; i < end; i++) {
                int rows = db.updateWithOnConflict(param.table(), callback.updateModel(i),
                        param.selection(), param.value(), strategy.conflict());
                callback.notifyMsg(rows > 0);
            }
        } catch (Exception e) {
            callback.error(e.getMessage());
        } finally {
            callback.after();
        }
    }

    /**
     * SELECT * (table column order, which fromDdCursor reads by index) with param's selection and
     * order. callback.query runs once per row with the cursor on that row; with no row
     * callback.queryEmpty runs instead. Returns whether there was a row.
     */
    public boolean query(SqlParam param, QueryCallback callback) {
        callback.before();
        try {
            return deliver(db.query(param.table(), null, param.selection(), param.value(),
                    param.groupBy(), param.having(), param.orderBy()), param.table(), callback);
        } catch (Exception e) {
            callback.error(e.getMessage());
            return false;
        } finally {
            callback.after();
        }
    }

    /**
     * Runs sql with its arguments and hands the rows over as query(SqlParam, QueryCallback) does.
     */
    public void rawQuery(String sql, String[] selectionArgs, QueryCallback callback) {
        callback.before();
        try {
            deliver(db.rawQuery(sql, selectionArgs), sql, callback);
        } catch (Exception e) {
            callback.error(e.getMessage());
        } finally {
            callback.after();
        }
    }

    private boolean deliver(Cursor cursor, String source, QueryCallback callback) {
        CursorProxy proxy = new CursorProxy(cursor);
        try {
            boolean found = false;
            while (proxy.moveToNext()) {
                found = true;
                callback.query(proxy);
            }
            if (!found) {
                callback.queryEmpty("no rows from " + source);
            }
            return found;
        } finally {
            proxy.close();
        }
    }

    //满足条件的行数
    public int queryCount(SqlParam param) {
        return (int) DatabaseUtils.queryNumEntries(db, param.table(), param.selection(), param.value());
    }

    /**
     * Builds one cls instance per row through fromDdCursor; cls needs a public no-arg
     * constructor.
     */
    public <T extends DatabaseModel> List<T> query(String table, String selection, String[] selectionArgs,
                                                   String groupBy, String having, String orderBy, Class<T> cls) {
        List<T> list = new ArrayList<>();
        CursorProxy proxy = new CursorProxy(db.query(table, null, selection, selectionArgs, groupBy, having, orderBy));
        try {
            while (proxy.moveToNext()) {
                T model = cls.newInstance();
                model.fromDdCursor(proxy);
                list.add(model);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(cls.getName() + " cannot be built", e);
        } finally {
            proxy.close();
        }
        return list;
    }
}
