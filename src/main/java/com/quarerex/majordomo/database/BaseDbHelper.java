package com.quarerex.majordomo.database;

import android.content.ContentValues;
import android.content.Context;

import com.quarerex.majordomo.data.core.AccountException;
import com.quarerex.majordomo.data.core.DataErrorCode;
import com.quarerex.majordomo.data.core.Entity;
import com.quarerex.majordomo.store.EntityMapper;
import com.quarerex.majordomo.store.WhereClauses;
import com.quarerex.majordomo.store.rss.table.RssFeedTable;
import com.quarerex.majordomo.store.rss.table.RssItemTable;
import com.quarerex.majordomo.store.rss.model.RssFeed;
import com.quarerex.majordomo.store.rss.model.RssItem;
import com.quarerex.majordomo.database.schema.ContentModuleMapTable;
import com.quarerex.majordomo.database.schema.ParentChildMapTable;
import com.quarerex.majordomo.database.schema.PathTable;
import com.quarerex.majordomo.database.schema.SearchableContentTable;
import com.quarerex.majordomo.store.span.Note;
import com.quarerex.majordomo.store.span.Tag;
import com.quarerex.majordomo.store.span.TextRange;
import com.quarerex.majordomo.store.span.TextSpan;
import com.quarerex.majordomo.indexing.search.SearchResult;
import com.quarerex.majordomo.support.Logger;

import java.util.ArrayList;
import java.util.Date;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Base SQLCipher helper that maps each supported Entity class to one table mapper and runs the
 * shared search and RSS queries. Subclasses supply only the file name and version.
 */
public abstract class BaseDbHelper extends SQLiteOpenHelper implements DbStore {

    private static final String logTag = BaseDbHelper.class.getSimpleName();


    ContentModuleMapTable contentModuleMapTable;
    ParentChildMapTable parentChildMapTable;
    PathTable pathTable;
    SearchableContentTable searchableContentTable;
    RssFeedTable rssFeedsTable;
    RssItemTable rssItemTable;


    /**
     * The constructor
     *
     * @param context the context that creates the helper
     * @param name    the file name of the database
     * @param factory the query cursor factory
     * @param version the version of the DB
     */
    public BaseDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        // The SQLCipher native libraries must be loaded before any database is opened through this
        // helper, so this runs in the constructor ahead of every query.
        SQLiteDatabase.loadLibs(context);
        contentModuleMapTable = new ContentModuleMapTable();
        parentChildMapTable = new ParentChildMapTable();
        pathTable = new PathTable();
        searchableContentTable = new SearchableContentTable();
        rssFeedsTable = new RssFeedTable();
        rssItemTable = new RssItemTable();
    }

    /**
     * Return the row id of an object
     *
     * @param db     - the SQLite database
     * @param object - the object we're looking for
     * @return the row id of the object or -1 if not found
     * @throws AccountException an Account specific Exception
     */
    private long findRowId(SQLiteDatabase db, Entity object) throws AccountException {
        long result = -1;
        Cursor idCursor = null;

        try {
            // An Entity class with no mapper yields -1 here rather than an error, so callers
            // cannot tell "unsupported type" apart from "no matching row".
            EntityMapper table = getTableFor(object.getClass());
            if (table == null) {
                return result;
            }
            String whereClause = table.getSelection(object);
            // The row id is read from column 0, so this relies on the mapper listing the id column
            // first in getColumns().
            idCursor = db.query(true, table.getTableName(), table.getColumns(),
                    whereClause, null, null, null, null, null);
            if (idCursor != null) {
                if (idCursor.moveToFirst()) {
                    result = idCursor.getLong(0);
                }
            }
        } catch (SQLiteException e) {
            throw new AccountException(logTag, e.getMessage(), DataErrorCode.GET_ERROR);
        } finally {
            if (idCursor != null) {
                idCursor.close();
            }
        }
        return result;
    }

    /**
     * Convenience method that inserts an Entity only if it doesn't already exist.
     *
     * @param db     - the SQLite database
     * @param object - the object to be inserted
     * @return the row id of the new entity if successfully inserted
     * @throws AccountException an Account specific Exception
     */
    @Override
    public long insertIfAbsent(SQLiteDatabase db, Entity object) throws AccountException {
        // -1 is returned both when a matching row already exists and when the type has no mapper.
        // db.insert also returns -1 when the insert itself fails.
        long result = -1;

        EntityMapper table = getTableFor(object.getClass());
        if (table == null) {
            return result;
        }

        try {

            // The existence check and the insert are two separate statements. Callers that need
            // them to be atomic must wrap this in a transaction.
            long count = countMatching(db, object);
            if (count == 0) {
                ContentValues values = table.toContentValues(object);
                if (values != null) {
                    result = db.insert(table.getTableName(), null, values);
                }
            }
        } catch (SQLiteException e) {
            throw new AccountException(logTag, e.getMessage(), DataErrorCode.INSERT_ERROR);
        }
        return result;
    }

    /**
     * Returns the table implementation used for the mapping objects
     *
     * @param objectType - the type of object for which we need a mapping
     * @return Table - the table implementation used for the mapping objects
     */
    protected EntityMapper getTableFor(Class objectType) {

        // Only these six classes are supported, and matching is by exact class, so a subclass of
        // any of them gets null. Every method treats null as "nothing to do".
        EntityMapper table = null;
        if (objectType.equals(Tag.class)) {
            table = searchableContentTable;
        } else if (objectType.equals(TextSpan.class)) {
            table = contentModuleMapTable;
        } else if (objectType.equals(TextRange.class)) {
            table = parentChildMapTable;
        } else if (objectType.equals(Note.class)) {
            table = pathTable;
        } else if (objectType.equals(RssFeed.class)) {
            table = rssFeedsTable;
        } else if (objectType.equals(RssItem.class)) {
            table = rssItemTable;
        }
        return table;
    }

    /**
     * Convenience method to map a Cursor row to an Entity object.
     *
     * @param objectClass - the type of object to be mapped
     * @param c           - the Cursor to be mapped
     * @return Entity - the mapped object
     */
    protected Entity cursorToEntity(Class objectClass, Cursor c) {
        // Column positions must match the order of each mapper's getColumns(). Adding or reordering a
        // column in a table class means updating the matching branch here too.
        Entity result = null;
        if (c != null) {
            if (objectClass.equals(Tag.class)) {
                result = new Tag(c.getLong(0), c.getString(1));
            } else if (objectClass.equals(TextSpan.class)) {
                result = new TextSpan(c.getLong(0), c.getLong(1),
                        c.getLong(2), c.getLong(3));
            } else if (objectClass.equals(TextRange.class)) {
                result = new TextRange(c.getLong(0), c.getLong(1), c.getLong(2));
            } else if (objectClass.equals(Note.class)) {
                result = new Note(c.getLong(0), c.getString(1));
            } else if (objectClass.equals(RssFeed.class)) {
                result = new RssFeed(c.getLong(0), c.getString(1), c.getString(2));
            } else if (objectClass.equals(RssItem.class)) {
                // pubdate is stored as epoch milliseconds in column 6. For example, 0 maps to the
                // Unix epoch.
                Date date = new Date(c.getLong(6));
                result = new RssItem(c.getLong(0), c.getString(1), c.getLong(2), c.getString(3), c.getString(4), c.getString(5), date, c.getLong(7));
            }
        }
        return result;
    }

    /**
     * Get an Entity from the database, by ID.
     *
     * @param db          the SQLite database
     * @param objectClass the type of object to be retrieved
     * @param rowId       the ID of the object
     * @return the Entity retrieved from the database
     * @throws AccountException an Account specific Exception
     */
    @Override
    public Entity getById(SQLiteDatabase db, Class objectClass, long rowId)
            throws AccountException {
        Entity result = null;
        Cursor c = null;

        try {
            EntityMapper table = getTableFor(objectClass);
            if (table == null) {
                return result;
            }

            // Unlike findRowId, c is not null-checked before moveToFirst.
            c = db.query(true, table.getTableName(), table.getColumns(),
                    table.getIdSelection(rowId), null, null, null, null, null);
            if (c.moveToFirst()) {
                result = cursorToEntity(objectClass, c);
            }
        } catch (SQLiteException e) {
            throw new AccountException(logTag, e.getMessage(), DataErrorCode.GET_ERROR);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Return the file name of the database
     *
     * @return String - the file name of the database
     */
    @Override
    public abstract String databaseFile();

    /**
     * Returns the query used to search for a parent's children
     *
     * @param parentId - the Id of the parent
     * @return String - the query used to search for a parent's children
     */
    protected String childIdsQuery(long parentId) {
        // parentId is a long concatenated into the SQL, so no quoting is needed. The table name is
        // the literal parentChildMap, not taken from the mapper.
        String query = "SELECT childid FROM parentChildMap WHERE parentid = " + Long.toString(parentId) + ";";
        return query;
    }

    /**
     * Returns the query used for searching for search keywords over a module and a path.
     * The path and the search keywords are bound as the query arguments, in that order.
     *
     * @param moduleId   - ID of the module that serves as search scope
     * @param searchText - the search keywords
     * @param path       - the path over which the search is performed
     * @return String - the query
     */
    protected String searchQuery(long moduleId, String searchText, String path) {
        // Bind order is fixed: the first ? is the path and the second is the FTS MATCH expression.
        // searchText is bound, not concatenated, but FTS syntax errors in it still raise
        // SQLiteException.
        String query = "SELECT DISTINCT searchableContent.content, path.path FROM contentModuleMap" +
                " INNER JOIN path ON path.path = ?" +
                " INNER JOIN searchableContent ON searchableContent.content MATCH ?" +
                " WHERE contentModuleMap.moduleid = " + Long.toString(moduleId) + " AND contentModuleMap.pathid = path._id AND contentModuleMap.contentid = searchableContent.docid;";
        return query;
    }

    /**
     * Returns the query used to search for a rssItem by its feedId.
     * The feedId is bound as the query argument.
     *
     * @param feedId - the Id of the rssItem
     * @return String - the query
     */
    protected String rssItemQuery(String feedId) {
        // An exact match, so % and _ in the bound feedId are plain characters.
        String query = "SELECT feedId, hasBeenRead FROM rssItem WHERE feedId = ?;";
        return query;
    }

    /**
     * Returns the IDs of the children of a module
     *
     * @param db       - the SQLite database
     * @param parentId - the Id of the parent module
     * @return ArrayList - the IDs of the children
     * @throws AccountException an Account specific Exception
     */
    @Override
    public ArrayList<Long> getChildIds(SQLiteDatabase db, long parentId)
            throws AccountException {
        Cursor c = null;
        // An empty list, never null, is returned when the parent has no children.
        ArrayList<Long> result = new ArrayList<Long>();

        String query = childIdsQuery(parentId);

        try {
            c = db.rawQuery(query, null);

            if (c.moveToFirst()) {
                result = new ArrayList<Long>();
                do {
                    long id = c.getLong(0);
                    result.add(Long.valueOf(id));
                } while (c.moveToNext());
            }
        } catch (SQLiteException e) {
            throw new AccountException(logTag, e.getMessage(), DataErrorCode.GET_ERROR);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Performs search in a module over a path
     *
     * @param db         - the SQLite database
     * @param moduleId   - ID of the module that serves as search scope
     * @param searchText - the search keywords
     * @param path       - the path over which the search is performed
     * @return ArrayList - the search result
     */
    @Override
    public ArrayList<SearchResult> search(SQLiteDatabase db, long moduleId, String searchText, String path) {

        ArrayList<SearchResult> result = new ArrayList<>();
        Cursor c = null;

        String query = searchQuery(moduleId, searchText, path);

        try {
            // String.valueOf turns a null path or searchText into the literal text "null" rather
            // than binding SQL NULL.
            c = db.rawQuery(query, new String[]{String.valueOf(path), String.valueOf(searchText)});

            if (c.moveToFirst()) {
                result = new ArrayList<>();
                do {
                    String thisResult = c.getString(0);
                    result.add(new SearchResult(moduleId, thisResult, path));
                } while (c.moveToNext());
            }
        } catch (SQLiteException e) {
            // A malformed search is logged and swallowed. The caller gets an empty list instead of
            // an exception, unlike the other read methods.
            Logger.error(logTag, "Invalid characteds in the search querry");
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Convenience method to retrieve all the objects of a particular type
     *
     * @param db          the SQLite database
     * @param objectClass the type of object to be retrieved
     * @return ArrayList  - the retrieved objects
     * @throws AccountException an Account specific Exception
     */
    @Override
    public ArrayList<Entity> getAll(SQLiteDatabase db, Class objectClass)
            throws AccountException {
        ArrayList<Entity> result = new ArrayList<>();
        Cursor c = null;

        try {
            EntityMapper table = getTableFor(objectClass);
            if (table == null) {
                return result;
            }

            c = db.query(true, table.getTableName(), table.getColumns(),
                    null, null, null, null, null, null);
            if (c != null) {
                if (c.moveToFirst()) {
                    do {
                        Entity entity = cursorToEntity(objectClass, c);
                        result.add(entity);
                    } while (c.moveToNext());
                }
            }
        } catch (SQLiteException e) {
            throw new AccountException(logTag, e.getMessage(), DataErrorCode.GET_ERROR);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Factory method to create the database tables
     *
     * @param db the SQLite database
     */
    protected void createTables(SQLiteDatabase db) {
        createSearchTables(db);
        createRssTables(db);
    }

    /**
     * Verifies if a feed has already been read.
     *
     * @param db     - the SQLite database
     * @param feedId - the feedId of the item
     * @return true if the feed was already read, false otherwise
     * @throws AccountException an Account specific Exception
     */
    @Override
    public boolean isFeedRead(SQLiteDatabase db, String feedId)
            throws AccountException {

        Cursor c = null;

        String query = rssItemQuery(feedId);

        try {
            c = db.rawQuery(query, new String[]{String.valueOf(feedId)});

            if (c.moveToFirst()) {
                // hasBeenRead is read as an int, and any nonzero value counts as read. A NULL
                // column reads as 0, so a missing item and an unread item both give false.
                if (c.getInt(1) != 0) {
                    return true;
                }
            }
        } catch (SQLiteException e) {
            throw new AccountException(logTag, e.getMessage(), DataErrorCode.GET_ERROR);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return false;
    }

    /**
     * Convenience method that finds an Entity if it exists and inserts it if it doesn't.
     *
     * @param db     - the SQLite database
     * @param object - the object to be inserted
     * @return the row id of the existing entity, or of the new entity if successfully inserted
     * @throws AccountException an Account specific Exception
     */
    @Override
    public long findOrInsert(SQLiteDatabase db, Entity object) throws AccountException {
        // Unlike insertIfAbsent, there is no null check on the mapper. findRowId returns -1 for an
        // unmapped type, and table.toContentValues then throws NullPointerException.
        EntityMapper table = getTableFor(object.getClass());

        try {
            long rowId = findRowId(db, object);
            if (rowId == -1) {
                ContentValues values = table.toContentValues(object);
                if (values != null) {
                    rowId = db.insert(table.getTableName(), null, values);
                }
            }
            return rowId;
        } catch (SQLiteException e) {
            throw new AccountException(logTag, e.getMessage(), DataErrorCode.INSERT_ERROR);
        }
    }

    /**
     * Factory method that creates all the search-related database tables
     *
     * @param db the SQLite database
     */
    protected void createSearchTables(SQLiteDatabase db) {

        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS contentModuleMap(" +
                    "_id INTEGER PRIMARY KEY, " +
                    "contentid INTEGER, " +
                    "moduleid INTEGER, " +
                    "pathid INTEGER, " +
                    "FOREIGN KEY(contentid) REFERENCES searchableContent(docid), " +
                    "FOREIGN KEY(pathid) REFERENCES path(_id));");

            db.execSQL("CREATE TABLE IF NOT EXISTS parentChildMap(" +
                    "_id INTEGER PRIMARY KEY, " +
                    "parentid INTEGER, " +
                    "childid INTEGER);");

            db.execSQL("CREATE TABLE IF NOT EXISTS path(" +
                    "_id INTEGER PRIMARY KEY, " +
                    "path TEXT);");

            // This statement has no IF NOT EXISTS, unlike the others. Running it again on an
            // existing schema throws, and the catch logs and skips the rest of the block.
            db.execSQL("CREATE VIRTUAL TABLE searchableContent " +
                    "USING fts3(content);");
        } catch (SQLiteException e) {
            Logger.error(logTag, "Couldn't create the search DB schema");
        }
    }

    /**
     * Marks an RssItem as already read.
     *
     * @param db     - the SQLite database
     * @param feedId - the feedId of the item
     * @throws AccountException an Account specific Exception
     */
    @Override
    public void markRead(SQLiteDatabase db, String feedId)
            throws AccountException {

        ContentValues values = new ContentValues();
        // The read flag is stored as the integer 1 to match what isFeedRead tests.
        values.put("hasBeenRead", 1);
        String whereClause = "feedId = ?";

        try {
            // The match is exact equality here, whereas isFeedRead matches with LIKE. If no row
            // has this feedId, the update changes nothing and raises no error.
            db.update(rssItemTable.getTableName(), values, whereClause, new String[]{String.valueOf(feedId)});
        } catch (SQLiteException e) {
            throw new AccountException(logTag, e.getMessage(), DataErrorCode.UPDATE_ERROR);
        }
    }

    /**
     * Retrieves the number of rows that match a particular Entity.
     *
     * @param db     - the SQLite database
     * @param object - the Entity used to determine matching rows
     * @return long - the number of matches
     * @throws AccountException an Account specific Exception
     */
    @Override
    public long countMatching(SQLiteDatabase db, Entity object) throws AccountException {
        long result = 0;
        Cursor c = null;

        try {
            EntityMapper table = getTableFor(object.getClass());
            if (table == null) {
                return result;
            }

            String whereClause = table.getSelection(object);
            // The query is DISTINCT over the mapper's columns, so fully duplicate rows are counted
            // once.
            c = db.query(true, table.getTableName(), table.getColumns(),
                    whereClause, null, null, null, null, null);
            if (c != null) {
                result = c.getCount();
            }
        } catch (SQLiteException e) {
            throw new AccountException(logTag, e.getMessage(), DataErrorCode.GET_ERROR);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Retrieves all the Rss items associated with a particular feed
     *
     * @param db      - the SQLite database
     * @param feedUrl - the feedUrl used to identify the feed
     * @return ArrayList - the Rss items
     * @throws AccountException an Account specific Exception
     */
    @Override
    public ArrayList<RssItem> getItemsByFeedUrl(SQLiteDatabase db, String feedUrl)
            throws AccountException {
        Cursor c = null;
        ArrayList<RssItem> items = new ArrayList<>();
        String whereClause = "url = ?";
        try {
            // Only the first feed row with this url is used. If no feed matches, an empty list is
            // returned.
            c = db.query(true, rssFeedsTable.getTableName(), rssFeedsTable.getColumns(),
                    whereClause, new String[]{String.valueOf(feedUrl)}, null, null, null, null);

            if (c.moveToFirst()) {
                // The feed's _id is read from column 0, which relies on the id being the first
                // column in rssFeedsTable.getColumns().
                long rssFeedId = c.getLong(0);
                // The first cursor is closed before the second query reuses the variable, so the
                // finally block only has to close the latest cursor.
                c.close();
                c = null;
                ArrayList<String> itemIdentifiers = new ArrayList<>();
                itemIdentifiers.add("rssFeedId");
                ArrayList<Object> itemValues = new ArrayList<>();
                itemValues.add(String.valueOf(rssFeedId));
                // The feed id is passed as a string value to WhereClauses.build, and the clause it
                // builds is used with no bind arguments.
                String itemWhereClause = WhereClauses.build(itemIdentifiers, itemValues);
                c = db.query(true, rssItemTable.getTableName(), rssItemTable.getColumns(),
                        itemWhereClause, null, null, null, "pubdate DESC", null);
                if (c != null) {
                    c.moveToFirst();
                }
                while (!c.isAfterLast()) {
                    RssItem item = (RssItem) cursorToEntity(RssItem.class, c);
                    items.add(item);
                    c.moveToNext();
                }
            }
        } catch (SQLiteException e) {
            throw new AccountException(logTag, e.getMessage(), DataErrorCode.GET_ERROR);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return items;
    }

    /**
     * Factory method that creates all the RSS-related database tables
     *
     * @param db the SQLite database
     */
    protected void createRssTables(SQLiteDatabase db) {
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS rssFeeds ( " +
                    "_id INTEGER PRIMARY KEY UNIQUE, " +
                    "url TEXT, " +
                    "title TEXT);");

            db.execSQL("CREATE TABLE IF NOT EXISTS rssItem( " +
                    "_id INTEGER PRIMARY KEY UNIQUE, " +
                    "feedId TEXT UNIQUE, " +
                    "rssFeedId INTEGER, " +
                    "title TEXT, " +
                    "content TEXT, " +
                    "link TEXT, " +
                    "pubdate INTEGER, " +
                    "hasBeenRead INTEGER);");

        } catch (SQLiteException e) {
            Logger.error(logTag, "Couldn't create the RSS DB schema");
        }
    }

    /**
     * Convenience method to drop all the database tables
     *
     * @param db - the SQLite database
     */
    protected void dropAllTables(SQLiteDatabase db) {
        dropSearchTables(db);
        dropRssTables(db);
    }

    /**
     * Convenience method to drop all the search database tables
     *
     * @param db - the SQLite database
     */
    protected void dropSearchTables(SQLiteDatabase db) {
        try {
            db.execSQL("DROP TABLE IF EXISTS contentModuleMap");
            db.execSQL("DROP TABLE IF EXISTS parentChildMap");
            db.execSQL("DROP TABLE IF EXISTS path");
            db.execSQL("DROP TABLE IF EXISTS searchableContent");
        } catch (SQLiteException e) {
            Logger.error(logTag, "Couldn't drop the search tables");
        }
    }

    /**
     * Convenience method to drop all the rss-related database tables
     *
     * @param db - the SQLite database
     */
    protected void dropRssTables(SQLiteDatabase db) {

        try {
            db.execSQL("DROP TABLE IF EXISTS rssFeeds");
            db.execSQL("DROP TABLE IF EXISTS rssItem");
        } catch (SQLiteException e) {
            Logger.error(logTag, "Couldn't drop the RSS tables");
        }
    }

    /**
     * Reset all the feeds and feed items
     *
     * @param sqlDB - the SQLite database
     */
    @Override
    public void resetAll(SQLiteDatabase sqlDB) {
        resetRssTables(sqlDB);
        resetSearchTables(sqlDB);
    }

    /**
     * Counts the RSS items matching a blank RSS item.
     *
     * @param sqlDB - the SQLite database
     * @return long - the number of matching items, or 0 if there is no RSS item table
     * @throws AccountException the Account specific Exception
     */
    @Override
    public long countUnreadItems(SQLiteDatabase sqlDB) throws AccountException {
        long rowId = 0;
        EntityMapper rssItemTable = getTableFor(RssItem.class);
        if (rssItemTable != null) {
            // Counts the rows that match a blank unread item built from placeholder values.
            rowId = countMatching(sqlDB, new RssItem(-1l, null, -1l, null, null, null, null, 0));
        }
        return rowId;
    }

    /**
     * Reset all the search items
     *
     * @param sqlDB - the SQLite database
     */
    @Override
    public void resetSearchTables(SQLiteDatabase sqlDB) {
        // Dropping and then recreating the tables deletes every row, and the order matters: the
        // virtual table has no IF NOT EXISTS, so it cannot be created while it still exists.
        dropSearchTables(sqlDB);
        createSearchTables(sqlDB);
    }

    /**
     * Reset all the rss items
     *
     * @param sqlDB - the SQLite database
     */
    @Override
    public void resetRssTables(SQLiteDatabase sqlDB) {
        dropRssTables(sqlDB);
        createRssTables(sqlDB);
    }

    /**
     * Factory method to create all the database tables
     *
     * @param sqlDB the SQLite database
     */
    @Override
    public void onCreate(SQLiteDatabase sqlDB) {
        createTables(sqlDB);
    }

    /**
     * Factory method to upgrade the database when its version changes
     *
     * @param sqlDB      the SQLite database
     * @param oldVersion - old version of the database
     * @param newVersion - new version of the database
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqlDB, int oldVersion, int newVersion) {
        // An upgrade of any size discards all stored data and rebuilds the schema from scratch. No
        // migration is attempted.
        dropAllTables(sqlDB);
        onCreate(sqlDB);
    }

}
