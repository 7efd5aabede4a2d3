/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase (the registry serves SQLCipher
 * only as Android native code, which can't load here): hands every call on to the platform's android.database.sqlite.SQLiteDatabase.
 * Nothing is encrypted (SQLiteOpenHelper checks the password); platform failures come out as
 * net.sqlcipher SQLiteExceptions.
 */
package net.sqlcipher.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.CursorWrapper;

import net.sqlcipher.Cursor;

public class SQLiteDatabase {

    /** Accepted for the constructor's signature; the stand-in never uses one. */
    public interface CursorFactory {
    }

    private final android.database.sqlite.SQLiteDatabase db;

    SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** SQLCipher loads its native libraries here; the platform SQLite needs none. */
    public static void loadLibs(Context context) {
    }

    static SQLiteException failure(android.database.sqlite.SQLiteException e) {
        return new SQLiteException(e.getMessage());
    }

    public Cursor query(boolean distinct, String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
        try {
            return new PlatformCursor(db.query(distinct, table, columns, selection, selectionArgs,
                    groupBy, having, orderBy, limit));
        } catch (android.database.sqlite.SQLiteException e) {
            throw failure(e);
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            return new PlatformCursor(db.rawQuery(sql, selectionArgs));
        } catch (android.database.sqlite.SQLiteException e) {
            throw failure(e);
        }
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            return db.update(table, values, whereClause, whereArgs);
        } catch (android.database.sqlite.SQLiteException e) {
            throw failure(e);
        }
    }

    public void execSQL(String sql) {
        try {
            db.execSQL(sql);
        } catch (android.database.sqlite.SQLiteException e) {
            throw failure(e);
        }
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public void close() {
        db.close();
    }

    private static final class PlatformCursor extends CursorWrapper implements Cursor {
        PlatformCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
