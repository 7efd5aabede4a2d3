/*
 * Stand-in for SQLCipher's unchecked net.sqlcipher.database.SQLiteException (the registry serves
 * SQLCipher only as Android native code, which can't load here): what the stand-in database
 * throws when the platform SQLite fails or the password is wrong.
 */
package net.sqlcipher.database;

public class SQLiteException extends android.database.sqlite.SQLiteException {

    public SQLiteException(String message) {
        super(message);
    }
}
