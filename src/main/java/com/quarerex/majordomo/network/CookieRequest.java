/*
 * Volley GET request that sends the stored session cookie and Last-Modified value back to the
 * server as headers. It passes each response or error to RequestHelper before Volley hands the
 * result to the listeners. RequestHelper.fetch is where it gets built.
 */
package com.quarerex.majordomo.network;

import com.android.volley.VolleyError;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class CookieRequest extends StringRequest {

    CookieRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * store the status of the error response
     */
 	@Override
    protected VolleyError parseNetworkError(VolleyError response) {
        // Records only the status code here; cookie, Last-Modified and cache mode keep their
        // previous values after an error.
        RequestHelper.storeCacheHeaders(response);
        return super.parseNetworkError(response);
    }

    /**
	 * store response headers
	 */
	@Override
    protected Response parseNetworkResponse(NetworkResponse response) {
		// Runs before the parent turns the body into a string, so the listener sees helper state
		// that already reflects this response.
		RequestHelper.storeResponseHeaders(response);
		return super.parseNetworkResponse(response);
	}

    /**
	 * Set cookie and if modified since as a header for the request
	 */
	@Override
		public Map getHeaders() throws AuthFailureError {
		Map headers = new HashMap();
		// Starts from the parent's headers so the two below only add to them.
		headers.putAll(super.getHeaders());

		String cookie = RequestHelper.getCookie();
		// Null or empty values are skipped so no blank header goes out.
		if(cookie!=null && !cookie.isEmpty()) {
			headers.put("Cookie", cookie);
		}
		String lastModified = RequestHelper.getLastModified();
		if(lastModified!=null && !lastModified.isEmpty()) {
			// Makes the request conditional, so the server can answer 304 when nothing changed
			// since the stored time.
			headers.put("If-Modified-Since", lastModified);

		}
		return headers;
	}

}
