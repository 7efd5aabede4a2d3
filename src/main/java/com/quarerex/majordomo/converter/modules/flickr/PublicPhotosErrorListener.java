/*
 * Handles a failed Flickr request from PublicPhotosList: it hides the shared loading indicator
 * that loadContent showed, then shows a toast with the no-server message. The grid is left as it
 * was.
 */
package com.quarerex.majordomo.converter.modules.flickr;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quarerex.ais.R;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.support.ViewStyler;

class PublicPhotosErrorListener implements Response.ErrorListener {
    final PublicPhotosList owner;

    PublicPhotosErrorListener(PublicPhotosList owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        AppSession.getInstance().hideLoading();
		ViewStyler.showToast(AppSession.getInstance().getContext().getString(R.string.data_mapping_no_server));
    }
}
