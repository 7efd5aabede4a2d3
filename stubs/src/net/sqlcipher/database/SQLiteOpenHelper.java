/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteOpenHelper (the registry serves SQLCipher
 * only as Android native code, which can't load here): opens the database through the platform's SQLiteOpenHelper. The file is not
 * encrypted, but the password is applied as SQLCipher applies it: a new database keeps a digest
 * of the password it was created with, and opening it with another one fails with
 * SQLiteException before any table is made or read.
 */
package net.sqlcipher.database;

import android.content.Context;
import android.database.Cursor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class SQLiteOpenHelper {

    private final android.database.sqlite.SQLiteOpenHelper helper;
    private String password;

    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        helper = new android.database.sqlite.SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onConfigure(android.database.sqlite.SQLiteDatabase db) {
                checkPassword(db);
            }

            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(new SQLiteDatabase(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(new SQLiteDatabase(db), oldVersion, newVersion);
            }
        };
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public SQLiteDatabase getWritableDatabase(String password) {
        this.password = password;
        try {
            return new SQLiteDatabase(helper.getWritableDatabase());
        } catch (android.database.sqlite.SQLiteException e) {
            throw SQLiteDatabase.failure(e);
        }
    }

    private void checkPassword(android.database.sqlite.SQLiteDatabase db) {
        // Unlike SQLCipher, this leaves a visible cipher_key table in the file, which
        // sqlite_master listings will show.
        db.execSQL("CREATE TABLE IF NOT EXISTS cipher_key (digest TEXT NOT NULL)");
        String digest = digest(password);
        Cursor stored = db.rawQuery("SELECT digest FROM cipher_key", null);
        try {
            if (!stored.moveToFirst()) {
                db.execSQL("INSERT INTO cipher_key (digest) VALUES (?)", new Object[] {digest});
            } else if (!stored.getString(0).equals(digest)) {
                throw new SQLiteException("file is not a database");
            }
        } finally {
            stored.close();
        }
    }

    private static String digest(String password) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(String.valueOf(password).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
