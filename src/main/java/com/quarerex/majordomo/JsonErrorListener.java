package com.quarerex.majordomo;

import com.android.volley.ad;
import com.android.volley.x;
import com.quarerex.majordomo.support.Logger;

/**
 * Logs a failed config request and passes null on, which makes the activity finish.
 */
class JsonErrorListener implements x {
    final MainActivity activity;

    JsonErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(ad error) {
        Logger.error(activity.logTag, "Get json volley error: " + error.toString());

        activity.handleConfigResponse(null);
    }
}
