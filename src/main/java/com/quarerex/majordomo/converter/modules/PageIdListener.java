/*
 * Receives the reply to the page lookup and starts the second request, for the page's feed, using
 * the reply's "id". The feed listeners get this object so they can reach the fragment's adapter
 * through it.
 */
package com.quarerex.majordomo.converter.modules;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarerex.majordomo.core.AppSession;

import org.json.JSONException;
import org.json.JSONObject;

class PageIdListener implements Response.Listener<JSONObject> {
	
	final FacebookFeedFragment facebookFeedFragment;
	
	PageIdListener(FacebookFeedFragment facebookFeedFragment) {
		this.facebookFeedFragment = facebookFeedFragment;
	}
	
	@Override
	public void onResponse(JSONObject json) {
		requestFeed(json);
	}
	
	public void requestFeed(JSONObject data) {
		// A reply without an "id" key starts no feed request.
		if(data.has("id")) {
			try {
				String id = data.getString("id");
				
				// retrieving the page's feed
				Response.Listener<JSONObject> feedListener = new FeedEntriesListener(this);
				Response.ErrorListener feedErrorListener = new FeedErrorListener(this);
				JsonObjectRequest jsObjRequest = new JsonObjectRequest("https://www.facebook.com/feeds/page.php?format=json&id=" + id, 
						null, feedListener, feedErrorListener);
				AppSession.getInstance().getRequestQueue().add(jsObjRequest);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
};
