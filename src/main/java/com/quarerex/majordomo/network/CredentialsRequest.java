/*
 * Volley POST request that sends slugline, email and password from a JSON object as form
 * parameters. It records the response's status, cookie, Last-Modified and cache mode through
 * RequestHelper. The Set-Cookie stored this way is what later CookieRequest and fetch-task
 * requests send back.
 */
package com.quarerex.majordomo.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class CredentialsRequest extends StringRequest {

    /**
     * JSON holding the three credential fields; it is read only when Volley asks for the body
     * parameters.
     */
    private final JSONObject body;

    CredentialsRequest(int method, String url, Response.Listener responseListener,
                       Response.ErrorListener errorListener, JSONObject body) {

        super(method, url, responseListener, errorListener);
        this.body = body;
    }

    /**
     * store response headers
     */
	@Override
    protected Response parseNetworkResponse(NetworkResponse response) {
		// Storing Set-Cookie here is how a login session reaches later requests.
		RequestHelper.storeResponseHeaders(response);
		return super.parseNetworkResponse(response);
	}

    @Override
    public Map getHeaders() throws AuthFailureError {
        // Returns a copy of the parent headers; unlike CookieRequest, no Cookie or
        // If-Modified-Since is added.
        Map headers = new HashMap();
        headers.putAll(super.getHeaders());

        return headers;
    }

    @Override
    protected Map getParams() throws AuthFailureError {
        HashMap<String, String> params = new HashMap<String, String>();

        // A missing key throws and skips the remaining puts, e.g. without 'email' only slugline is
        // sent.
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
