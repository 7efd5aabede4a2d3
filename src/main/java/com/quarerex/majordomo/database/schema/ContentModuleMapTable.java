/*
 * Maps a TextSpan to rows of a table that links a content id, a module id and a path id, and holds
 * the SQL that creates that table. toContentValues checks a span and turns it into column values
 * for writing. getIdSelection and getSelection turn a row id, or the span ids that are set, into
 * where clauses through WhereClauses. getColumns fixes the projection order. The create statement
 * ties contentid to the docid of SearchableContentTable and pathid to the _id of PathTable, so
 * those rows are meant to exist before a map row points at them.
 */
package com.quarerex.majordomo.database.schema;

import android.content.ContentValues;

import com.quarerex.majordomo.data.core.AccountException;
import com.quarerex.majordomo.data.core.DataErrorCode;
import com.quarerex.majordomo.data.core.Entity;
import com.quarerex.majordomo.store.EntityMapper;
import com.quarerex.majordomo.store.WhereClauses;
import com.quarerex.majordomo.store.span.TextSpan;

import java.util.ArrayList;

public class ContentModuleMapTable implements EntityMapper {

    /** Log device tag **/
    private static final String TAG = ContentModuleMapTable.class.getSimpleName();

    /** Table name */
    public static final String TABLE_NAME = "contentModuleMap";

    /** column Identifier */
    public static final String COLUMN_ID = "_id";

    /** column content Identifier */
    public static final String COLUMN_CONTENT_ID = "contentid";

    /** column Module Identifier */
    public static final String COLUMN_MODULE_ID = "moduleid";

    /** column path Identifier for content */
    public static final String COLUMN_PATH_ID = "pathid";


    /** CONTENT MODULE MAP TABLE CREATE STATEMENT */
    public static final String CREATE_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                    + "(" +
                    COLUMN_ID + " INTEGER PRIMARY KEY, " +
                    COLUMN_CONTENT_ID + " INTEGER, " +
                    COLUMN_MODULE_ID + " INTEGER, " +
                    COLUMN_PATH_ID + " INTEGER, " +
                    "FOREIGN KEY(" + COLUMN_CONTENT_ID + ") REFERENCES " + SearchableContentTable.TABLE_NAME + "(" + SearchableContentTable.COLUMN_DOCID + "), " +
                    "FOREIGN KEY(" + COLUMN_PATH_ID + ") REFERENCES " + PathTable.TABLE_NAME + "(" + PathTable.COLUMN_ID + ")" +
                    ");";

    /**
     * A span passes only if all three ids are zero or more, so 0 counts as a real id and any
     * negative id fails the whole span.
     */
    private boolean isValid(TextSpan tSpan) {
        return (tSpan.getModuleId() >= 0 && tSpan.getContentId() >= 0 && tSpan.getPathId() >= 0);
    }

    @Override
    public ContentValues toContentValues(Entity eObj) throws AccountException {
        // Any entity other than a TextSpan, null included, fails instanceof and is rejected here,
        // so the cast below cannot throw.
        if (!(eObj instanceof TextSpan)) {
            throw new AccountException(TAG, "", DataErrorCode.INVALID_DATA_OBJECT);
        }
        TextSpan tSpan = (TextSpan) eObj;
        // Rows are written only with every id set; for example contentId 5, moduleId 0 and pathId
        // -1 fails on the path id alone.
        if (!isValid(tSpan)) {
            throw new AccountException(TAG,
                    "Module id, path id or content id invalid for Object: " + tSpan.toString(),
                    DataErrorCode.INVALID_DATA_VALUES);
        }
        // The _id column is left out, so SQLite assigns it on insert as the INTEGER PRIMARY KEY.
        ContentValues map = new ContentValues();
        map.put(COLUMN_CONTENT_ID, tSpan.getContentId());
        map.put(COLUMN_MODULE_ID, tSpan.getModuleId());
        map.put(COLUMN_PATH_ID, tSpan.getPathId());
        return map;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getIdSelection(long id) {
        String whereClause = null;
        // A negative id gives null instead of a where clause; id 7 sends the single pair (_id,
        // "7") to WhereClauses.build.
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
        // Input that is not a TextSpan returns null without building anything.
        if (eObj instanceof TextSpan) {
            TextSpan tSpan = (TextSpan) eObj;
            ArrayList<String> columns = new ArrayList<String>();
            ArrayList<String> values = new ArrayList<String>();
            // Only ids of zero or more become conditions, added in the order content, module,
            // path; contentId 5, moduleId -1 and pathId 2 give columns [contentid, pathid] and
            // values ["5", "2"].
            if (tSpan.getContentId() >= 0) {
                columns.add(COLUMN_CONTENT_ID);
                values.add(String.valueOf(tSpan.getContentId()));
            }
            if (tSpan.getModuleId() >= 0) {
                columns.add(COLUMN_MODULE_ID);
                values.add(String.valueOf(tSpan.getModuleId()));
            }
            if (tSpan.getPathId() >= 0) {
                columns.add(COLUMN_PATH_ID);
                values.add(String.valueOf(tSpan.getPathId()));
            }
            whereClause = WhereClauses.build(columns, values);
        }
        return whereClause;
    }

    @Override
    public String[] getColumns() {
        // Callers that read a cursor by index get _id at 0, then contentid, moduleid and pathid.
        return new String[]{
                COLUMN_ID,
                COLUMN_CONTENT_ID,
                COLUMN_MODULE_ID,
                COLUMN_PATH_ID};
    }

    @Override
    public ContentValues getUpdateValues(Entity eObj) {
        return null;
    }
}
