package com.quarerex.majordomo.converter.modules;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quarerex.majordomo.core.AppSession;

/**
 * Feed request failures are only logged; nothing is shown to the user.
 */
class FeedErrorListener implements Response.ErrorListener {

	final PageIdListener owner;
	
	FeedErrorListener(PageIdListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		error.printStackTrace();		
		AppSession.getInstance().hideLoading();
	}

}
