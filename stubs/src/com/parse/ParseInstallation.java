/*
 * Stand-in for Parse's ParseInstallation (a push service, not served by any registry reached
 * here): one installation per process whose values are kept; saving always succeeds.
 */
package com.parse;

import java.util.HashMap;
import java.util.Map;

public class ParseInstallation {

    private static final ParseInstallation current = new ParseInstallation();

    public final Map<String, String> values = new HashMap<String, String>();
    public int saves;

    public static ParseInstallation getCurrentInstallation() {
        return current;
    }

    /** The callback hears of success (no error). */
    public void saveInBackground(SaveCallback callback) {
        saves++;
        // Called at once, not later after a background save as in Parse.
        callback.done(null);
    }

    public String getString(String key) {
        return values.get(key);
    }
}
