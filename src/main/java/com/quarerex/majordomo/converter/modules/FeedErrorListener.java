/*
 * Handles a failed feed request, the second of the two requests: it prints the error, hides the
 * loading indicator shown by FacebookFeedFragment and shows the no-server message in a toast.
 */
package com.quarerex.majordomo.converter.modules;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quarerex.ais.R;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.support.ViewStyler;

/**
 * Feed request failures are logged and told to the user.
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
		ViewStyler.showToast(AppSession.getInstance().getContext().getString(R.string.data_mapping_no_server));
	}

}
