/*
 * Stand-in for SQLCipher's net.sqlcipher.Cursor (the registry serves SQLCipher only as Android
 * native code, which can't load here): a plain android.database.Cursor over an unencrypted
 * database.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
