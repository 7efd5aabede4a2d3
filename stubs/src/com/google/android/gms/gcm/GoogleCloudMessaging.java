/*
 * Stand-in for Google Play services' GoogleCloudMessaging (a push service, not served by any
 * registry reached here): registration answers an id made from the sender ids and the app's
 * package, the same on every call.
 */
package com.google.android.gms.gcm;

import android.content.Context;

import java.io.IOException;

public class GoogleCloudMessaging {

    private final String packageName;

    private GoogleCloudMessaging(Context context) {
        this.packageName = context.getPackageName();
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        if (senderIds.length == 0) {
            throw new IOException("MISSING_SENDER");
        }
        // Built locally; real GCM asks its servers.
        return packageName + ":" + String.join(",", senderIds);
    }
}
