/*
 * Central state and entry points for Volley traffic. fetch queues a GET of the configured URL and
 * post queues a credentials POST, both on AppSession's request queue after the URL is forced to
 * https. While parsing, the request classes call storeResponseHeaders or storeCacheHeaders, which
 * update the static status, cookie, lastModified and cacheMode. Later requests send the cookie and
 * lastModified back as headers, and callers read isPartial and getLastStatus to interpret the most
 * recent response.
 */
package com.quarerex.majordomo.network;

import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.quarerex.majordomo.core.AppConfig;
import com.quarerex.majordomo.core.AppSession;

import java.util.Map;

import org.json.JSONObject;

public class RequestHelper {
	
	private static final String HEADER_LAST_MODIFIED = "Last-Modified";
	private static final String HEADER_IF_MODIFIED_SINCE = "If-Modified-Since";
	private static final String HEADER_COOKIE = "Cookie";
	private static final String HEADER_SET_COOKIE = "Set-Cookie";

	/**
	 * Header keys below are matched exactly, with case, against Volley's header map.
	 */
	private static final String HEADER_CONTENT_STATUS = "X-OpenRatio-Content-Status";
	private static final String VALUE_PARTIAL = "partial";
	

	/**
	 * Null until a response has been stored, so isPartial is false before then.
	 */
	public static CacheMode cacheMode;

	public static String cookie = null;
	public static String lastModified = null;
	public static final int HTTP_NOT_MODIFIED = 304;
	public static final int HTTP_UNAUTHORIZED = 401;
	/**
	 * Status of the last response or error that carried one; 0 until then.
	 */
	public static int lastStatus;

	public static String getCookie() {
		return cookie;
	}

	public static String getSetCookie(Map<String,String> headers) {
		// Returns the single value the map holds for the key, or null when it is absent.
		if (headers.containsKey(HEADER_SET_COOKIE)) {
			return headers.get(HEADER_SET_COOKIE);
		}
		return null;
	}

	public static void setLastStatus(int lastStatus) {
		RequestHelper.lastStatus = lastStatus;
	}

	static void storeCacheHeaders(VolleyError error) {
		// Errors with no network response, such as timeouts, leave the previous status in place.
		if(error.networkResponse != null) {
			RequestHelper.setLastStatus(error.networkResponse.statusCode);
		}
	}
	
	static void storeResponseHeaders(NetworkResponse response) {
		
		Map<String, String> headers = response.headers;

		// The status is stored for every parsed response, 304 included.
		RequestHelper.setLastStatus(response.statusCode);
		
		String setCookie = RequestHelper.getSetCookie(headers);
		if (setCookie != null) {
			// A response without Set-Cookie keeps the previous cookie.
			RequestHelper.setCookie(setCookie);
		}

		/**
		 * Each response starts as REPLACE; a content status header
		 * with the value 'partial' switches it to PARTIAL.
		 */
		setCacheMode(CacheMode.REPLACE);
		// A response without Last-Modified keeps the old stored value; a content status other than
		// exactly 'partial' leaves the mode at REPLACE.
		for (Map.Entry<String, String> entry : headers.entrySet()) {					
			if (entry.getKey().equals(HEADER_LAST_MODIFIED)) {
				String lastModified = entry.getValue();
				if (lastModified != null) {
					setLastModified(lastModified);
				}
			}
			else if (entry.getKey().equals(HEADER_CONTENT_STATUS)) {
				if(entry.getValue().equals(VALUE_PARTIAL)) {
					setCacheMode(CacheMode.PARTIAL);
				}
			}
		}

	}
	
	/**
	 * Fetch the configured url via volley
	 * @param responseListener
	 * @param errorListener
	 */
	public static void fetch(final Response.Listener responseListener,
							 final Response.ErrorListener errorListener) {

		// Clearing Volley's cache sends the request to the network, where the stored Last-Modified
		// as If-Modified-Since decides between a full reply and 304.
		AppSession.getInstance().getRequestQueue().getCache().clear();

		String url = normalizeUrl(AppConfig.PROPERTY_URL);

		// 0 = GET
		CookieRequest request = new CookieRequest(0, url, responseListener, errorListener);
		// Volley calls the listeners after CookieRequest has stored the headers.
		AppSession.getInstance().getRequestQueue().add(request);
	}

	public static void setCacheMode(CacheMode cacheMode) {
		RequestHelper.cacheMode = cacheMode;		
	}

	public static void setCookie(String cookie) {
		RequestHelper.cookie = cookie;
	}

	public static void post(final String url, final JSONObject parameters,
							 final Response.Listener responseListener,
							 final Response.ErrorListener errorListener) {

		final String normalizedUrl = normalizeUrl(url);
		// 1 = POST
		CredentialsRequest request = new CredentialsRequest(1, normalizedUrl, responseListener, errorListener, parameters);
		AppSession.getInstance().getRequestQueue().add(request);
	}

	public static String getLastModified() {
		return lastModified;
	}

	public static void setLastModified(String lastModified) {
		RequestHelper.lastModified = lastModified;
	}

	public static String normalizeUrl(String url) {
		if(url != null) {
			if(!url.startsWith("https://")) {
				if(url.startsWith("http://")) {
					url = "https://" + url.substring("http://".length());
				}
				else {
					url = "https://"+url;
				}
			}
		}
		else url = "";

		return url;
	}

	/**
	 * True only when the most recent stored response had content status 'partial'.
	 */
	public static boolean isPartial() {
		return cacheMode == CacheMode.PARTIAL; 
	}

	public static int getLastStatus() {
		return lastStatus;
	}

}
