package net.sqlcipher;

/**
 * Stand-in for SQLCipher's net.sqlcipher.Cursor. The SQLCipher AAR's native code cannot load on a
 * JVM, and no database here is opened with a key, so the databases are plain
 * android.database.sqlite ones and this cursor is the Android cursor under SQLCipher's name.
 * Callers read it only through getString/getInt/getLong/getFloat/getDouble(int).
 */
public interface Cursor extends android.database.Cursor {
}
