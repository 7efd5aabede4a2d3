package com.quarerex.majordomo.store;

import android.content.ContentValues;

import com.quarerex.majordomo.data.core.AccountException;
import com.quarerex.majordomo.data.core.Entity;

/**
 * This interface is used to map an Entity object so that it can correctly be
 * cached in the local store and
 * "reconstructed" when the Entity is retrieved from the local store.
 */
public interface EntityMapper {

    /**
     * Returns all column names
     *
     * @return The column names (array of strings)
     */
    public String[] getColumns();

    /**
     * Returns the table name
     *
     * @return The table name
     */
    public String getTableName();

    /**
     * Method which returns a where clause that selects the object with the given id.
     *
     * @param id The id of the object
     * @return The query "where" string
     */
    public String getIdSelection(long id);

    /**
     * This method is used to find a where clause that uniquely defines the mapped
     * object.
     */
    public String getSelection(Entity anObject);

    /**
     * This method is used to map an Entity to ContentValues for use in SQLite DB
     * functions.
     */
    public ContentValues toContentValues(Entity anObject) throws AccountException;

    /**
     * This method is used to map an Entity to ContentValues for update purposes.
     *
     * @param anObject The entity whose values are mapped
     * @return The actual values (as Contentvalues)
     */
    public ContentValues getUpdateValues(Entity anObject);

}
