/*
 * Receives the Flickr photo list and stores it on the owner as photosData, which
 * PhotoClickListener reads. It then installs a new PhotoGridAdapter over the same response and
 * hides the loading indicator.
 */
package com.quarerex.majordomo.converter.modules.flickr;

import com.android.volley.Response;
import com.quarerex.majordomo.core.AppSession;

import org.json.JSONObject;

class PublicPhotosListener implements Response.Listener<JSONObject> {
    final PublicPhotosList owner;

    PublicPhotosListener(PublicPhotosList owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        onPhotosLoaded(jsonObject);
    }

    public void onPhotosLoaded(JSONObject response) {
        // photosData is set before the adapter, so the data is in place when grid cells become
        // tappable.
        owner.photosData = response;
        owner.gridView.setAdapter(new PhotoGridAdapter(owner.getActivity(), response));
        AppSession.getInstance().hideLoading();
    }
}
