/*
 * Maps a TextRange to rows of a table holding pairs of a parent id and a child id, and holds the
 * SQL that creates that table. toContentValues rejects other entities and any negative id, then
 * fills both id columns. getIdSelection selects by row id, and getSelection selects by whichever
 * of the two ids are zero or more, both through WhereClauses. Unlike the content-module map, this
 * table declares no foreign keys, so SQL does not tie either id to another table.
 */
package com.quarerex.majordomo.database.schema;

import android.content.ContentValues;

import com.quarerex.majordomo.data.core.AccountException;
import com.quarerex.majordomo.data.core.DataErrorCode;
import com.quarerex.majordomo.data.core.Entity;
import com.quarerex.majordomo.store.EntityMapper;
import com.quarerex.majordomo.store.WhereClauses;
import com.quarerex.majordomo.store.span.TextRange;

import java.util.ArrayList;

public class ParentChildMapTable implements EntityMapper {

    /** Log device tag **/
    private static final String TAG = ParentChildMapTable.class.getSimpleName();

    /** Table name */
    public static final String TABLE_NAME = "parentChildMap";

    /** column Identifier */
    public static final String COLUMN_ID = "_id";

    /** column parentId */
    public static final String COLUMN_PARENT_ID = "parentid";

    /** column childId */
    public static final String COLUMN_CHILD_ID = "childid";


    /** PARENT CHILD MAP TABLE CREATE STATEMENT */
    public static final String CREATE_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                    + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY, " +
                    COLUMN_PARENT_ID + " INTEGER, " +
                    COLUMN_CHILD_ID + " INTEGER" +
                    ");";

    /**
     * Both ids must be zero or more; parent 0 with child 3 passes, while parent 3 with child -1
     * fails.
     */
    private boolean isValid(TextRange rTxt) {
        return (rTxt.getChildId() >= 0 && rTxt.getParentId() >= 0);
    }

    @Override
    public ContentValues toContentValues(Entity eObj) throws AccountException {
        // Null or any entity that is not a TextRange is rejected before the cast.
        if (!(eObj instanceof TextRange)) {
            throw new AccountException(TAG, "", DataErrorCode.INVALID_DATA_OBJECT);
        }
        TextRange rTxt = (TextRange) eObj;
        if (!isValid(rTxt)) {
            throw new AccountException(TAG,
                    "Module id, path id or content id invalid for Object: " + rTxt.toString(),
                    DataErrorCode.INVALID_DATA_VALUES);
        }
        // Only the parent and child columns are filled; _id is left for SQLite to assign.
        ContentValues map = new ContentValues();
        map.put(COLUMN_PARENT_ID, rTxt.getParentId());
        map.put(COLUMN_CHILD_ID, rTxt.getChildId());
        return map;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getIdSelection(long id) {
        String whereClause = null;
        // A negative id returns null; id 12 becomes the single pair (_id, "12").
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
        if (eObj instanceof TextRange) {
            TextRange rTxt = (TextRange) eObj;
            ArrayList<String> columns = new ArrayList<String>();
            ArrayList<String> values = new ArrayList<String>();
            // The parent condition is added before the child one; parent 4 with child -1 gives
            // columns [parentid] and values ["4"].
            if (rTxt.getParentId() >= 0) {
                columns.add(COLUMN_PARENT_ID);
                values.add(String.valueOf(rTxt.getParentId()));
            }
            if (rTxt.getChildId() >= 0) {
                columns.add(COLUMN_CHILD_ID);
                values.add(String.valueOf(rTxt.getChildId()));
            }
            whereClause = WhereClauses.build(columns, values);
        }
        return whereClause;
    }

    @Override
    public String[] getColumns() {
        // _id comes first in the projection, then parentid and childid.
        return new String[]{
                COLUMN_ID,
                COLUMN_PARENT_ID,
                COLUMN_CHILD_ID};
    }

    @Override
    public ContentValues getUpdateValues(Entity eObj) {
        return null;
    }
}
