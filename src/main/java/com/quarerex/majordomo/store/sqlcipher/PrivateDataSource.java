/*
 * Opens the user database and encrypts the user's json files with a key passed in by the caller.
 * The constructor stores the key, and open() passes it to UserDatabaseHelper. Two static helpers
 * check for and delete the database file by its name without needing an instance.
 */
package com.quarerex.majordomo.store.sqlcipher;

import android.content.Context;

import com.quarerex.majordomo.data.core.AccountException;
import com.quarerex.majordomo.data.core.DataErrorCode;
import com.quarerex.majordomo.database.UserDatabaseHelper;
import com.quarerex.majordomo.support.Logger;

import java.io.File;

import net.sqlcipher.database.SQLiteException;

/**
 * This class will open the user data source with the encryption key it is
 * given.
 */
public class PrivateDataSource extends AbstractDataSource {

    private static final String TAG = PublicDataSource.class.getSimpleName();
    private String encryptionKey = null;

    /**
     * open() must run before any database method, because the constructor only builds the helper.
     */
    public PrivateDataSource(Context ctx, String encryptionKey) {
        this.dbHelper = new UserDatabaseHelper(ctx);
        this.encryptionKey = encryptionKey;
    }

    public static boolean hasUserDatabase(Context ctx) {
        File file = ctx.getDatabasePath(UserDatabaseHelper.DATABASE_NAME);
        return file.exists();
    }

    public static void deleteUserDatabase(Context ctx) {
        // Deletion is tried only when the file exists, and a failed deletion is only logged and
        // never thrown.
        if (PrivateDataSource.hasUserDatabase(ctx)) {
            boolean success = ctx.deleteDatabase(UserDatabaseHelper.DATABASE_NAME);

            if (!success) {
                Logger.debug(TAG, "User database was not deleted (it might not exist");
            }

        }

    }

    @Override
    String getEncryptionKey() {
        return this.encryptionKey;
    }

    @Override
    public synchronized void open() throws AccountException {
        try {
            // The same key is also returned by getEncryptionKey(), so the database and the json
            // files share one key.
            this.db = dbHelper.getWritableDatabase(this.encryptionKey);
        } catch (SQLiteException e) {
            throw new AccountException(TAG, "Can't open the private data base.", DataErrorCode.DATA_SOURCE_OPEN_ERROR);
        }
    }


}
