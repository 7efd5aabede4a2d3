/*
 * Sends a successful config response, which must be a String, to
 * MainActivity.handleConfigResponse, the method the error listener calls with null.
 */
package com.quarerex.majordomo;

import com.android.volley.Response;

class JsonSuccessListener implements Response.Listener {
    final MainActivity activity;

    JsonSuccessListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object result) {
        handleResponse((String) result);
    }

    public void handleResponse(String result) {
        activity.handleConfigResponse(result);
    }
}
