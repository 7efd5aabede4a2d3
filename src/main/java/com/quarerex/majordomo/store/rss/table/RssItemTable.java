/*
 * Maps RssItem entities to the rssItem table through EntityMapper. toContentValues rejects
 * non-RssItem input and any item with an empty feed id, title, content or link, or with a negative
 * rssFeedId or read flag. It then writes every column except _id, storing the publication date as
 * epoch milliseconds, or 0 when there is no date. getIdSelection and getSelection build where
 * clauses through WhereClauses; getSelection uses the string feed id and the parent feed id when
 * they are set.
 */
package com.quarerex.majordomo.store.rss.table;

import android.content.ContentValues;

import com.quarerex.majordomo.data.core.AccountException;
import com.quarerex.majordomo.data.core.DataErrorCode;
import com.quarerex.majordomo.data.core.Entity;
import com.quarerex.majordomo.store.EntityMapper;
import com.quarerex.majordomo.store.WhereClauses;
import com.quarerex.majordomo.store.rss.model.RssItem;

import java.util.ArrayList;

public class RssItemTable implements EntityMapper{
    public static final String TABLE_NAME = "rssItem";

    public static final String ID = "_id";
    public static final String FEED_ID   = "feedId";
    public static final String RSS_FEED_ID   = "rssFeedId";
    public static final String TITLE   = "title";
    public static final String CONTENT = "content";
    public static final String LINK    = "link";
    public static final String PUBDATE = "pubdate";
    public static final String HAS_BEEN_READ = "hasBeenRead";


    /**
     * Because feedId is UNIQUE, no two rows may share a string feed id. rssFeedId holds an RssFeed
     * _id without any foreign key constraint. pubdate and hasBeenRead are stored as integers.
     */
    public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + 
            "( " +
            ID + " INTEGER PRIMARY KEY UNIQUE, " +
            FEED_ID + " TEXT UNIQUE, " +
            RSS_FEED_ID + " INTEGER, " +
            TITLE + " TEXT, " +
            CONTENT + " TEXT, " +
            LINK + " TEXT, " +
            PUBDATE + " INTEGER, " +
            HAS_BEEN_READ + " INTEGER);";
    private static final String TAG = RssFeedTable.class.getSimpleName();

    private boolean isValid(RssItem rssItem){
        // A null or an empty string fails each of the text checks below as well as this one.
        if(rssItem.getFeedId() == null ||(rssItem.getFeedId() != null && rssItem.getFeedId().isEmpty()))return false;
        // -1, the RssItem default, fails this check, so an item must be tied to a feed before it
        // can be written.
        if(rssItem.getRssFeedId() < 0)return false;
        if(rssItem.getTitle() == null ||(rssItem.getTitle() != null && rssItem.getTitle().isEmpty())) return false;
        if(rssItem.getContent() == null ||(rssItem.getContent() != null && rssItem.getContent().isEmpty())) return false;
        if(rssItem.getLink() == null ||(rssItem.getLink() != null && rssItem.getLink().isEmpty())) return false;
        if(rssItem.getHasBeenRead() < 0)return false;
        return true;
    }
    @Override
    public ContentValues toContentValues(Entity o) throws AccountException {
        if (!(o instanceof RssItem)){
            throw new AccountException(TAG, "",DataErrorCode.INVALID_DATA_OBJECT);
        }
        RssItem rssItem = (RssItem)o;
        if (!isValid(rssItem)){
            throw new AccountException(TAG, "Url or title invalid for Object: " + rssItem.toString(),DataErrorCode.INVALID_DATA_VALUES);
        }

        ContentValues values = new ContentValues();
        values.put(FEED_ID, rssItem.getFeedId());
        values.put(RSS_FEED_ID, rssItem.getRssFeedId());
        values.put(TITLE, rssItem.getTitle());
        values.put(CONTENT, rssItem.getContent());
        values.put(LINK, rssItem.getLink());
        // getTime gives epoch milliseconds, so a Date one second after the epoch is stored as
        // 1000. A null date is stored as 0, the same value as the epoch itself.
        if(rssItem.getPubDate() != null)values.put(PUBDATE, rssItem.getPubDate().getTime());
        else values.put(PUBDATE, 0);
        // This is always 0 or 1, because RssItem clamps the flag in its setter.
        values.put(HAS_BEEN_READ, rssItem.getHasBeenRead());
        return values;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getIdSelection(long id) {
        String whereClause = null;
        // A negative id yields null rather than a clause.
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
        if(o instanceof RssItem){
            RssItem rssItem = (RssItem)o;
            ArrayList<String> clauses = new ArrayList<String>();
            ArrayList<String> args = new ArrayList<String>();
            // Only the string feed id and the numeric rssFeedId become clauses; title, content and
            // link never narrow the match. For example, an item with feedId set and rssFeedId 3 is
            // matched on both values.
            if(rssItem.getFeedId() != null && !rssItem.getFeedId().isEmpty()){
                clauses.add(FEED_ID);
                args.add(rssItem.getFeedId());
            }
            // A value of -1 is skipped, so an item without a parent feed is matched by feedId
            // alone.
            if(rssItem.getRssFeedId() >= 0){
                clauses.add(RSS_FEED_ID);
                args.add(String.valueOf(rssItem.getRssFeedId()));
            }
            whereClause = WhereClauses.build(clauses, args);
        }
        return whereClause;
    }

    @Override
    public String[] getColumns() {
        return new String[] { ID, FEED_ID, RSS_FEED_ID, TITLE, CONTENT, LINK, PUBDATE, HAS_BEEN_READ };
    }

    @Override
    public ContentValues getUpdateValues(Entity o) {
        return null;
    }
}
