/*
 * Maps a Note to rows of a table of path strings, and holds the SQL that creates that table.
 * toContentValues accepts only a Note whose text is non-null and non-empty, and stores that text
 * as the path. getIdSelection matches the row id and getSelection matches the path text, both
 * through WhereClauses. ContentModuleMapTable points its pathid column at this table's _id.
 */
package com.quarerex.majordomo.database.schema;

import android.content.ContentValues;

import com.quarerex.majordomo.data.core.AccountException;
import com.quarerex.majordomo.data.core.DataErrorCode;
import com.quarerex.majordomo.data.core.Entity;
import com.quarerex.majordomo.store.EntityMapper;
import com.quarerex.majordomo.store.WhereClauses;
import com.quarerex.majordomo.store.span.Note;

import java.util.ArrayList;

public class PathTable implements EntityMapper {

    /** Log device tag **/
    private static final String TAG = PathTable.class.getSimpleName();

    /** Table name */
    public static final String TABLE_NAME = "path";

    /** column Identifier */
    public static final String COLUMN_ID = "_id";

    /** column path */
    public static final String COLUMN_PATH = "path";

    /** PATH TABLE CREATE STATEMENT */
    public static final String CREATE_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                    + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY, " +
                    COLUMN_PATH + " TEXT" +
                    ");";

    /**
     * Null is tested first so that isEmpty is never called on null; empty text fails, but a single
     * space passes because only isEmpty is checked.
     */
    private boolean isValid(Note note) {
        if (note.getText() == null) {
            return false;
        }
        return (!note.getText().isEmpty());
    }

    @Override
    public ContentValues toContentValues(Entity eObj) throws AccountException {
        // Null or any entity that is not a Note is rejected before the cast.
        if (!(eObj instanceof Note)) {
            throw new AccountException(TAG, "", DataErrorCode.INVALID_DATA_OBJECT);
        }
        Note note = (Note) eObj;
        if (!isValid(note)) {
            throw new AccountException(TAG,
                    "Module id, path id or content id invalid for Object: " + note.toString(),
                    DataErrorCode.INVALID_DATA_VALUES);
        }
        // Only the path text is written; _id is assigned by SQLite on insert.
        ContentValues map = new ContentValues();
        map.put(COLUMN_PATH, note.getText());
        return map;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getIdSelection(long id) {
        String whereClause = null;
        // A negative id returns null; id 2 becomes the pair (_id, "2").
        if (id >= 0) {
            ArrayList<String> columns = new ArrayList<String>();
            ArrayList<String> values = new ArrayList<String>();
            if (id >= 0) {
                columns.add(COLUMN_ID);
                values.add(String.valueOf(id));
            }
            whereClause = WhereClauses.build(columns, values);
        }
        return whereClause;
    }

    @Override
    public String getSelection(Entity eObj) {
        String whereClause = null;
        if (eObj instanceof Note) {
            Note note = (Note) eObj;
            ArrayList<String> columns = new ArrayList<String>();
            ArrayList<String> values = new ArrayList<String>();
            // A note with null or empty text adds no condition, so WhereClauses.build receives
            // empty lists; text "a/b" gives the pair (path, "a/b").
            if (isValid(note)) {
                columns.add(COLUMN_PATH);
                values.add(note.getText());
            }
            whereClause = WhereClauses.build(columns, values);
        }
        return whereClause;
    }

    @Override
    public String[] getColumns() {
        // The projection has _id at index 0 and path at index 1.
        return new String[]{
                COLUMN_ID,
                COLUMN_PATH};
    }

    @Override
    public ContentValues getUpdateValues(Entity eObj) {
        return null;
    }
}
