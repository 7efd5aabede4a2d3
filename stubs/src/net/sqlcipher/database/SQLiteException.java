/*
 * Stand-in for SQLCipher's unchecked net.sqlcipher.database.SQLiteException: what the stand-in
 * database throws when the platform SQLite fails.
 */
package net.sqlcipher.database;

public class SQLiteException extends android.database.sqlite.SQLiteException {

    public SQLiteException(String message) {
        super(message);
    }
}
