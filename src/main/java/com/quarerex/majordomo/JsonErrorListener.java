/*
 * Handles a failed config request: it logs the Volley error and passes null to
 * MainActivity.handleConfigResponse, the same path a successful body takes.
 */
package com.quarerex.majordomo;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quarerex.majordomo.support.Logger;

class JsonErrorListener implements Response.ErrorListener {
    final MainActivity activity;

    JsonErrorListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(activity.logTag, "Get json volley error: " + error.toString());

        activity.handleConfigResponse(null);
    }
}
