/*
 * Maps RssFeed entities to the rssFeeds table through the EntityMapper contract. toContentValues
 * checks the entity type and requires a non-empty url and title, then builds row values that leave
 * out _id. getIdSelection and getSelection turn an id, or a feed's filled fields, into a where
 * clause through WhereClauses. Each returns null for a negative id or a non-RssFeed entity.
 */
package com.quarerex.majordomo.store.rss.table;

import android.content.ContentValues;

import com.quarerex.majordomo.data.core.AccountException;
import com.quarerex.majordomo.data.core.DataErrorCode;
import com.quarerex.majordomo.data.core.Entity;
import com.quarerex.majordomo.store.EntityMapper;
import com.quarerex.majordomo.store.WhereClauses;
import com.quarerex.majordomo.store.rss.model.RssFeed;

import java.util.ArrayList;

public class RssFeedTable implements EntityMapper {
    public static final String TABLE_NAME = "rssFeeds";

    public static final String ID = "_id";
    public static final String URL = "url";
    public static final String TITLE = "title";

    /**
     * Because _id is an INTEGER PRIMARY KEY, SQLite uses it as the rowid alias. IF NOT EXISTS lets
     * this statement run repeatedly without failing on an existing table.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( " +
            ID + " INTEGER PRIMARY KEY UNIQUE, " +
            URL + " TEXT, " +
            TITLE + " TEXT);";

    private static final String TAG = RssFeedTable.class.getSimpleName();
    private boolean isValid(RssFeed rssFeed){
        // A null string and an empty string both fail this check, so a feed with url "" is
        // rejected even when its title is set.
        if(rssFeed.getUrl() == null || (rssFeed.getUrl() != null && rssFeed.getUrl().isEmpty())) return false;
        if(rssFeed.getTitle() == null || (rssFeed.getTitle() != null && rssFeed.getTitle().isEmpty())) return false;
        return true;
    }
    @Override
    public ContentValues toContentValues(Entity o) throws AccountException {
        if (!(o instanceof RssFeed)){
            // Any other Entity subclass is rejected with INVALID_DATA_OBJECT before the cast below
            // could throw.
            throw new AccountException(TAG, "",DataErrorCode.INVALID_DATA_OBJECT);
        }
        RssFeed rssFeed = (RssFeed)o;
        if (!isValid(rssFeed)){
            throw new AccountException(TAG, "Url or title invalid for Object: " + rssFeed.toString(),DataErrorCode.INVALID_DATA_VALUES);
        }

        // Only url and title are written; the id column is never part of these values.
        ContentValues values = new ContentValues();
        values.put(URL, rssFeed.getUrl());
        values.put(TITLE, rssFeed.getTitle());
        return values;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getIdSelection(long id) {
        String whereClause = null;
        // A negative id yields a null clause instead of a match on that id.
        if(id >= 0){
            ArrayList<String> clauses = new ArrayList<String>();
            ArrayList<String> args = new ArrayList<String>();
            if(id >= 0){
                clauses.add(ID);
                args.add(String.valueOf(id));
            }
            whereClause = WhereClauses.build(clauses, args);
        }
        return whereClause;
    }

    @Override
    public String getSelection(Entity o) {
        String whereClause = null;
        if(o instanceof RssFeed){
            RssFeed rssFeed = (RssFeed)o;
            ArrayList<String> clauses = new ArrayList<String>();
            ArrayList<String> args = new ArrayList<String>();
            // Only non-empty fields become clauses. A feed with just a url matches by url alone;
            // when both fields are set, they are passed to WhereClauses.build in url, then title,
            // order.
            if(rssFeed.getUrl() != null && !rssFeed.getUrl().isEmpty()){
                clauses.add(URL);
                args.add(rssFeed.getUrl());
            }
            if(rssFeed.getTitle() != null && !rssFeed.getTitle().isEmpty()){
                clauses.add(TITLE);
                args.add(rssFeed.getTitle());
            }
            whereClause = WhereClauses.build(clauses, args);
        }
        return whereClause;
    }

    @Override
    public String[] getColumns() {
        return new String[] { ID, URL, TITLE };
    }

    @Override
    public ContentValues getUpdateValues(Entity o) {
        return null;
    }
}
