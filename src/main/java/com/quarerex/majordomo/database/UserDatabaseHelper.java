/*
 * Names the user database file and its schema version and hands both to the base helper with a
 * null third argument; databaseFile reports that same name to callers.
 */
package com.quarerex.majordomo.database;

import android.content.Context;

public class UserDatabaseHelper extends BaseDbHelper {

    /** Constants **/
    private static final String TAG = UserDatabaseHelper.class.getSimpleName();
    private static final int DATABASE_VERSION = 1;
    public static String DATABASE_NAME = "openratioUserDB";

    /**
     * Instantiates the user database helper.
     *
     * @param context the context
     */
    public UserDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public String databaseFile() {
        return DATABASE_NAME;
    }
}
