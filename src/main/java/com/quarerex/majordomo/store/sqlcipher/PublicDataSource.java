/*
 * Opens the public database with a fixed key held in a constant, through PublicDbHelper. The same
 * constant also encrypts its json files, which go in a folder separate from the private source's.
 */
package com.quarerex.majordomo.store.sqlcipher;

import android.content.Context;

import com.quarerex.majordomo.data.core.AccountException;
import com.quarerex.majordomo.data.core.DataErrorCode;
import com.quarerex.majordomo.database.PublicDbHelper;

import net.sqlcipher.database.SQLiteException;

/**
 * This class represents the public data source.
 */
public class PublicDataSource extends AbstractDataSource {

  private static final String TAG = PublicDataSource.class.getSimpleName();
  private static final String ENCRYPTION_KEY = "<PUBLIC_DATABASE_KEY>";

  /**
   * Only the helper is built here; db is set by open().
   */
  public PublicDataSource(Context ctx) {
    this.dbHelper = new PublicDbHelper(ctx);
  }

  @Override
  String getEncryptionKey() {
    return PublicDataSource.ENCRYPTION_KEY;
  }

  @Override
  public synchronized void open() throws AccountException {
    try {
      // A SQLiteException is reported as DATA_SOURCE_OPEN_ERROR, and db stays unset.
      this.db = dbHelper.getWritableDatabase(PublicDataSource.ENCRYPTION_KEY);
    } catch (SQLiteException e) {
      throw new AccountException(TAG, "Can't open the public data base.", DataErrorCode.DATA_SOURCE_OPEN_ERROR);
    }

  }



}
