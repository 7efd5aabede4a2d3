package com.quarerex.majordomo.database;

import android.content.Context;

public class PublicDbHelper extends BaseDbHelper {

    private static final String logTag = PublicDbHelper.class.getSimpleName();
    /**
     * This value is passed to the superclass constructor as the database file name. Changing it,
     * even though the field is not final, after construction does not move an already-open
     * database.
     */
    public static String databaseName = "openratioPublicDB";
    /**
     * Raising this number triggers onUpgrade, which drops and recreates every table.
     */
    private static final int dbVersion = 1;


    /**
     * The constructor
     * <p/>
     * The name of the DB file is hard coded.
     *
     * @param context - the context that instantiates this subclass.
     */
    public PublicDbHelper(Context context) {
        super(context, databaseName, null, dbVersion);
    }

    /**
     * @return the name of the database file.
     */
    @Override
    public String databaseFile() {
        return databaseName;
    }
}
