/*
 * Stand-in for Parse's Parse class (a push service, not served by any registry reached here):
 * initialisation only records the keys it was given.
 */
package com.parse;

import android.content.Context;

public class et {

    public static String applicationId;
    public static String clientKey;

    /** initialize */
    public static void a(Context context, String applicationId, String clientKey) {
        et.applicationId = applicationId;
        et.clientKey = clientKey;
    }
}
