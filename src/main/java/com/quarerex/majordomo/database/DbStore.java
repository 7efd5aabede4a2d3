package com.quarerex.majordomo.database;

import com.quarerex.majordomo.data.core.AccountException;
import com.quarerex.majordomo.data.core.Entity;
import com.quarerex.majordomo.store.rss.model.RssItem;
import com.quarerex.majordomo.indexing.search.SearchResult;

import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * The interface to the database.
 */
public interface DbStore {


    /**
     * Insert a new Entity in the database if it doesn't already exist
     *
     * @param db     - the SQLite database
     * @param object - the Entity object to be created
     * @return the id of the new entity or -1 if already existing
     * @throws AccountException an Account specific Exception
     */
    public long insertIfAbsent(SQLiteDatabase db, Entity object)
            throws AccountException;

    /**
     * Get an Entity from the database, by ID.
     *
     * @param objectClass the type of object to be retrieved
     * @param rowId  the ID of the object
     * @return the Entity retrieved from the database
     * @throws AccountException an Account specific Exception
     */
    public Entity getById(SQLiteDatabase db, Class objectClass, long rowId)
            throws AccountException;

    /**
     * Return the file name of the database
     *
     * @return String - the file name of the database
     */
    public String databaseFile();

    /**
     * Returns the IDs of the children of a module
     *
     * @param db       - the SQLite database
     * @param parentId - the Id of the parent module
     * @return ArrayList - the IDs of the children
     * @throws AccountException an Account specific Exception
     */
    public ArrayList<Long> getChildIds(SQLiteDatabase db, long parentId)
            throws AccountException;

    /**
     * Performs search in a module over a path
     *
     * @param db         - the SQLite database
     * @param moduleId   - ID of the module that serves as search scope
     * @param searchText - the search keywords
     * @param path       - the path over which the search is performed
     * @return ArrayList - of the search result
     */
    public ArrayList<SearchResult> search(SQLiteDatabase db, long moduleId, String searchText, String path);

    /**
     * Convenience method to retrieve all the objects of a particular type
     *
     * @param objectClass the type of object to be retrieved
     * @return ArrayList  - of the retrieved objects
     * @throws AccountException an Account specific Exception
     */
    public ArrayList<Entity> getAll(SQLiteDatabase db, Class objectClass)
            throws AccountException;


    /**
     * Check if a feed has already been read
     *
     * @param db     - the SQLite database
     * @param feedId - the feedId of the item
     * @return boolean - true or false depending on whether the item was read or not
     * @throws AccountException an Account specific Exception
     */
    public boolean isFeedRead(SQLiteDatabase db, String feedId)
            throws AccountException;

    /**
     * Checks if an object exists and inserts it into the database if necessary
     *
     * @param db     - the SQLite database
     * @param object - the entity to be inserted/queried
     * @return long - the id of the object
     * @throws AccountException an Account specific Exception
     */
    public long findOrInsert(SQLiteDatabase db, Entity object)
            throws AccountException;

    /**
     * Marks an RssItem as already read.
     *
     * @param db     - the SQLite database
     * @param feedId - the feedId of the item
     * @throws AccountException an Account specific Exception
     */
    public void markRead(SQLiteDatabase db, String feedId)
            throws AccountException;

    /**
     * counts the number of rows corresponding to an Entity.
     *
     * @param db     - the SQLite database
     * @param object - the Entity used as "where clause" for the query
     * @return long - the number of matching rows
     * @throws AccountException an Account specific Exception
     */
    public long countMatching(SQLiteDatabase db, Entity object) throws AccountException;

    /**
     * Retrieves all the Rss items associated with a particular feed
     *
     * @param db      - the SQLite database
     * @param feedUrl - the feedUrl used to identify the feed
     * @return ArrayList - the Rss items
     * @throws AccountException an Account specific Exception
     */
    public ArrayList<RssItem> getItemsByFeedUrl(SQLiteDatabase db, String feedUrl)
            throws AccountException;

    /**
     * Reset all the feeds and feed items
     *
     * @param sqlDB - the SQLite database
     */
    public void resetAll(SQLiteDatabase sqlDB);

    /**
     * Counts the Rss items matching a blank Rss item.
     *
     * @param sqlDB - the SQLite database
     * @return long - the number of matching items
     * @throws AccountException an Account specific Exception
     */
    public long countUnreadItems(SQLiteDatabase sqlDB) throws AccountException;

    /**
     * Reset all the search items
     *
     * @param sqlDB - the SQLite database
     */
    public void resetSearchTables(SQLiteDatabase sqlDB);

    /**
     * Reset all the Rss items
     *
     * @param sqlDB - the SQLite database
     */
    public void resetRssTables(SQLiteDatabase sqlDB);

}
