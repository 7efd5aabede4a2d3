package com.quarerex.majordomo;

import com.android.volley.y;

/**
 * Hands a successful Volley response to the activity as a string.
 */
class JsonSuccessListener implements y {
    final MainActivity activity;

    JsonSuccessListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object result) {
        // The cast assumes the request returns a String body.
        handleResponse((String) result);
    }

    public void handleResponse(String result) {
        activity.handleConfigResponse(result);
    }
}
