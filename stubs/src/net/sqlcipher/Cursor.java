/*
 * Stand-in for SQLCipher's net.sqlcipher.Cursor (not served by any registry reached here):
 * a plain android.database.Cursor over an unencrypted database.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
