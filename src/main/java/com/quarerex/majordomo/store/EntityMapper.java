package com.quarerex.majordomo.store;

import android.content.ContentValues;

import com.quarerex.majordomo.core.data.AccountException;
import com.quarerex.majordomo.core.data.Entity;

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
    public String[] getColumnNames();

    /**
     * Returns the table name
     *
     * @return The table name
     */
    public String getTableName();

    /**
     * Method which returns a where clause to query all objects by their
     * relationship with a parent object.
     *
     * @param id The id of the parent object
     * @return The query "where" string
     */
    public String getQueryByParent(long id);

    /**
     * This method is used to find a where clause that uniquely defines the mapped
     * object.
     */
    public String getWhereClause(Entity anObject);

    /**
     * This method is used to map an Entity to ContentValues for use in SQLite DB
     * functions.
     */
    public ContentValues toValues(Entity anObject) throws AccountException;

    /**
     * This method is used to map an Entity to ContentValues for update purposes.
     *
     * @param anObject The entity whose values are mapped
     * @return The actual values (as Contentvalues)
     */
    public ContentValues toUpdateValues(Entity anObject);

}
