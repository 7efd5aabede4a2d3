/*
 * Stand-in for Parse's ParseInstallation (a push service, not served by any registry reached
 * here): one installation per process whose values are kept; saving always succeeds.
 */
package com.parse;

import java.util.HashMap;
import java.util.Map;

public class hm {

    private static final hm current = new hm();

    public final Map<String, String> values = new HashMap<String, String>();
    public int saves;

    /** getCurrentInstallation */
    public static hm c() {
        return current;
    }

    /** saveInBackground: the callback hears of success (no error). */
    public void b(tg callback) {
        saves++;
        callback.a(null);
    }

    /** getString */
    public String m(String key) {
        return values.get(key);
    }
}
