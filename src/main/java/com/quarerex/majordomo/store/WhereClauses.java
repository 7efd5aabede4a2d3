package com.quarerex.majordomo.store;

import java.util.ArrayList;

/**
 * This class provides means for creating String where clauses that can be used
 * in SQLite queries.
 */
public class WhereClauses {

    /**
     * This method will generate a String based on a list of provided parameters.
     *
     * @param keys   The column names used in the query.
     * @param values The requested values, in the same order as the keys.
     * @return The SQL String to be used in SQL where clause (null if data is not
     * valid).
     */
    public static String build(ArrayList keys, ArrayList values) {

        // Returns null rather than an empty clause when there are no keys or the two lists differ
        // in length, so callers must check for null before using the result.
        if (keys == null || values == null || keys.size() <= 0 || keys.size() != values.size()) {
            return null;
        }

        // Generate the string in the current order of keys.
        String where = new String();
        // Keys and values are paired by index. For keys [a, b] and values [x, y] the result is "a
        // = 'x' AND b = 'y'".
        for (int i = 0; i < keys.size(); i++) {
            String term;
            String key = (String) keys.get(i);
            String value = (String) values.get(i);
            // One null value or empty key rejects the whole clause, so no partial condition is
            // returned.
            if (!isValidKey(key) || !isValidValue(value)) {
                return null;
            }
            // Quotes inside the value are doubled so they stay part of the SQL literal.
            term = ((String) keys.get(i)) + " = '" + value.replace("'", "''") + "'";

            // Append an AND if we are not on the last item.
            if (i < keys.size() - 1) {
                // The separator goes only between terms, so the clause never ends with a trailing
                // AND.
                term += " AND ";
            }
            where += term;
        }

        return where;
    }

    /**
     * This method verifies if a query where key is valid or not.
     *
     * @param key The key to verify
     * @return true if the key is not null or empty
     */
    private static boolean isValidKey(String key) {
        // A key is only checked for null or empty. It is placed into the SQL as it stands, without
        // quoting.
        return !(key == null || key.isEmpty());
    }

    /**
     * This method verifies if a query where value is valid or not.
     *
     * @param value The value to verify
     * @return true if the value is not null
     */
    private static boolean isValidValue(String value) {
        // An empty string is accepted and produces a term of the form key = ''.
        return !(value == null);
    }

}
