/*
 * Maps a Tag to rows of an SQLite FTS3 full-text table with a single content column, and holds the
 * SQL that creates it. toContentValues accepts only a Tag whose text is non-null and non-empty,
 * and stores that text. getIdSelection matches on docid, the row id that FTS3 tables expose, and
 * getSelection matches on the text, both through WhereClauses. ContentModuleMapTable uses this
 * docid as its content id.
 */
package com.quarerex.majordomo.database.schema;

import android.content.ContentValues;

import com.quarerex.majordomo.data.core.AccountException;
import com.quarerex.majordomo.data.core.DataErrorCode;
import com.quarerex.majordomo.data.core.Entity;
import com.quarerex.majordomo.store.EntityMapper;
import com.quarerex.majordomo.store.WhereClauses;
import com.quarerex.majordomo.store.span.Tag;

import java.util.ArrayList;

public class SearchableContentTable implements EntityMapper {

    /** Log device tag **/
    private static final String TAG = SearchableContentTable.class.getSimpleName();

    /** Table name */
    public static final String TABLE_NAME = "searchableContent";

    /** column Identifier */
    public static final String COLUMN_DOCID = "docid";

    /** column content */
    public static final String COLUMN_CONTENT = "content";

    /** SEARCHABLE CONTENT TABLE CREATE STATEMENT */
    public static final String CREATE_TABLE_SQL =
            "CREATE VIRTUAL TABLE " + TABLE_NAME + " USING fts3(" +
                    COLUMN_CONTENT + ");";

    /**
     * check whether or not the given tag object is valid
     *
     * @param tag Tag object
     * @return true if object is valid, else false
     */
    private boolean isValid(Tag tag) {
        // Null is checked before isEmpty so the call never runs on null; empty text fails, but
        // whitespace such as " " passes.
        if (tag.getText() == null) {
            return false;
        }
        return (!tag.getText().isEmpty());
    }

    @Override
    public ContentValues toContentValues(Entity eObj) throws AccountException {
        // Null or any entity that is not a Tag is rejected before the cast.
        if (!(eObj instanceof Tag)) {
            throw new AccountException(TAG, "", DataErrorCode.INVALID_DATA_OBJECT);
        }
        Tag tag = (Tag) eObj;
        if (!isValid(tag)) {
            throw new AccountException(TAG,
                    "Module id, path id or content id invalid for Object: " + tag.toString(),
                    DataErrorCode.INVALID_DATA_VALUES);
        }
        // Only content is filled; docid is left out, so FTS3 assigns one on insert.
        ContentValues map = new ContentValues();
        map.put(COLUMN_CONTENT, tag.getText());
        return map;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getIdSelection(long id) {
        String whereClause = null;
        // A negative id returns null; id 3 becomes the pair (docid, "3").
        if (id >= 0) {
            ArrayList<String> columns = new ArrayList<String>();
            ArrayList<String> values = new ArrayList<String>();
            if (id >= 0) {
                columns.add(COLUMN_DOCID);
                values.add(String.valueOf(id));
            }
            whereClause = WhereClauses.build(columns, values);
        }
        return whereClause;
    }

    @Override
    public String getSelection(Entity eObj) {
        String whereClause = null;
        if (eObj instanceof Tag) {
            Tag tag = (Tag) eObj;
            ArrayList<String> columns = new ArrayList<String>();
            ArrayList<String> values = new ArrayList<String>();
            // A tag with null or empty text adds no condition and leaves both lists empty;
            // otherwise its text becomes the value for content as given.
            if (isValid(tag)) {
                columns.add(COLUMN_CONTENT);
                values.add(tag.getText());
            }
            whereClause = WhereClauses.build(columns, values);
        }
        return whereClause;
    }

    @Override
    public String[] getColumns() {
        // docid is listed even though the create statement names only content, because FTS3 lets
        // docid be read as a hidden alias of the row id.
        return new String[]{
                COLUMN_DOCID,
                COLUMN_CONTENT};
    }

    @Override
    public ContentValues getUpdateValues(Entity eObj) {
        return null;
    }
}
