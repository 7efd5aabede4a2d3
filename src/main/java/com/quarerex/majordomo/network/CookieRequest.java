package com.quarerex.majordomo.network;

import com.android.volley.VolleyError;
import com.android.volley.m;
import com.android.volley.toolbox.ag;
import com.android.volley.w;
import com.android.volley.x;
import com.android.volley.y;

import java.util.HashMap;
import java.util.Map;

/**
 * GET request that records status and headers of each reply and sends the stored cookie and
 * If-Modified-Since.
 */
class CookieRequest extends ag {

    CookieRequest(int method, String url, y listener, x errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * store the status of the error response
     */
 	@Override
    protected VolleyError a(VolleyError response) {
        RequestHelper.storeCacheHeaders(response);
        return super.a(response);
    }

    /**
	 * store response headers
	 */
	@Override
    protected w a(m response) {
		RequestHelper.storeResponseHeaders(response);
		return super.a(response);
	}

    /**
	 * Set cookie and if modified since as a header for the request
	 */
	@Override
		public Map j() {
		// Copied into a new map so the headers returned by super can be extended without changing
		// them.
		Map headers = new HashMap();
		headers.putAll(super.j());

		String cookie = RequestHelper.getCookie();
		if(cookie!=null && !cookie.isEmpty()) {
			headers.put("Cookie", cookie);
		}
		String lastModified = RequestHelper.getLastModified();
		// Sending the stored Last-Modified lets the server reply 304 when nothing changed.
		if(lastModified!=null && !lastModified.isEmpty()) {
			headers.put("If-Modified-Since", lastModified);

		}
		return headers;
	}

}
