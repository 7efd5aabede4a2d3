/*
 * Stand-in for Parse's PushService (a push service, not served by any registry reached here):
 * keeps the default push activity and the subscribed channels.
 */
package com.parse;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class PushService {

    public static Class defaultActivity;
    public static final Map<String, Class> channels = new LinkedHashMap<String, Class>();

    public static void setDefaultPushCallback(Context context, Class activity) {
        defaultActivity = activity;
    }

    public static void subscribe(Context context, String channel, Class activity) {
        // Only recorded; nothing is registered with a push server, unlike Parse.
        channels.put(channel, activity);
    }
}
