/*
 * Stand-in for the YouTube player API's YouTubeIntents (not served by any registry reached here):
 * asks the package manager whether an app can play a video and builds the play intent.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class YouTubeIntents {

    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

    public static boolean canResolvePlayVideoIntent(Context context) {
        return context.getPackageManager()
                .queryIntentActivities(createPlayVideoIntent(context, "0"), 0).size() > 0;
    }

    public static Intent createPlayVideoIntent(Context context, String videoId) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId))
                .setPackage(YOUTUBE_PACKAGE);
    }
}
