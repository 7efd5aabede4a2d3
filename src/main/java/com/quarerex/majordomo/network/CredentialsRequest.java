package com.quarerex.majordomo.network;

import com.android.volley.m;
import com.android.volley.toolbox.ag;
import com.android.volley.w;
import com.android.volley.x;
import com.android.volley.y;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POST request that sends slugline, email and password as form parameters taken from the JSON
 * body.
 */
class CredentialsRequest extends ag {

    private final JSONObject body;

    CredentialsRequest(int method, String url, y responseListener,
                       x errorListener, JSONObject body) {

        super(method, url, responseListener, errorListener);
        this.body = body;
    }

    /**
     * store response headers
     */
	@Override
    protected w a(m response) {
		// Records status, cookie and Last-Modified from the login reply, so later CookieRequests
		// carry that cookie.
		RequestHelper.storeResponseHeaders(response);
		return super.a(response);
	}

    @Override
    public Map j() {
        // No cookie is added; credential posts send only the default headers.
        Map headers = new HashMap();
        headers.putAll(super.j());

        return headers;
    }

    @Override
    protected Map o(){
        HashMap<String, String> params = new HashMap<String, String>();

        // A missing key stops the puts there, so only the fields before it are sent.
        try {
            params.put("slugline", this.body.getString("slugline"));
            params.put("email", this.body.getString("email"));
            params.put("password", this.body.getString("password"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }


}
