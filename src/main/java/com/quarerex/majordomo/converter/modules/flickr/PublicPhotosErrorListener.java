package com.quarerex.majordomo.converter.modules.flickr;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quarerex.majordomo.core.AppSession;

class PublicPhotosErrorListener implements Response.ErrorListener {
    final PublicPhotosList owner;

    PublicPhotosErrorListener(PublicPhotosList owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        AppSession.getInstance().hideLoading();
    }
}
