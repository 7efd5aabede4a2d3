package com.quarerex.majordomo.converter.modules;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quarerex.majordomo.core.AppSession;

/**
 * A failed page lookup hides the loading indicator; nothing else is shown.
 */
class PageErrorListener implements Response.ErrorListener {

	final FacebookFeedFragment owner;
	
	PageErrorListener(FacebookFeedFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		AppSession.getInstance().hideLoading();
	}
	
}
