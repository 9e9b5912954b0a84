package net.sqlcipher.database;

/**
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteStatement. The SQLCipher AAR's native code
 * cannot load on a JVM, and no database here is opened with a key, so this hands on to a plain
 * android.database.sqlite.SQLiteStatement (a final class, hence wrapped rather than extended).
 * Only the members DbComponent and the InsertAllCallbacks call are here.
 */
public class SQLiteStatement {

    private final android.database.sqlite.SQLiteStatement statement;

    public SQLiteStatement(android.database.sqlite.SQLiteStatement statement) {
        this.statement = statement;
    }

    //执行插入，返回新行的rowId，失败为-1
    public long executeInsert() {
        return statement.executeInsert();
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void clearBindings() {
        statement.clearBindings();
    }

    public void close() {
        statement.close();
    }
}
