/*
 * Stand-in for Parse's Parse class (a push service, not served by any registry reached here):
 * initialisation has nothing to set up.
 */
package com.parse;

import android.content.Context;

public class Parse {

    /**
     * Does nothing here; Parse itself keeps these keys for later calls.
     */
    public static void initialize(Context context, String applicationId, String clientKey) {
    }
}
