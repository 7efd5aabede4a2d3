package com.quarerex.majordomo.converter.modules;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quarerex.ais.R;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.support.ViewStyler;

/**
 * A failed page lookup hides the loading indicator and is told to the user.
 */
class PageErrorListener implements Response.ErrorListener {

	final FacebookFeedFragment owner;
	
	PageErrorListener(FacebookFeedFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		AppSession.getInstance().hideLoading();
		ViewStyler.showToast(AppSession.getInstance().getContext().getString(R.string.data_mapping_no_server));
	}
	
}
