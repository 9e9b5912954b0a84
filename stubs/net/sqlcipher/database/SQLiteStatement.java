package net.sqlcipher.database;

/**
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteStatement. The SQLCipher AAR's native code
 * cannot load on a JVM, and no database here is opened with a key, so this hands on to a plain
 * android.database.sqlite.SQLiteStatement (a final class, hence wrapped rather than extended).
 * Only the members DbComponent calls are here.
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

    public void clearBindings() {
        statement.clearBindings();
    }

    public void close() {
        statement.close();
    }
}
