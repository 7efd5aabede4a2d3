/*
 * Lets PublicPhotosListener read a photosets.getPhotos reply by wrapping the reply's "photoset"
 * object under "photos" before calling onPhotosLoaded.
 */
package com.quarerex.majordomo.converter.modules.flickr;

import com.quarerex.majordomo.core.AppSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A set's photos come under "photoset"; the grid reads them under "photos".
 */
class PhotosetPhotosListener extends PublicPhotosListener {

    PhotosetPhotosListener(PhotosetPhotosList owner) {
        super(owner);
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            onPhotosLoaded(new JSONObject().put("photos", response.getJSONObject("photoset")));
        } catch (JSONException e) {
            // When the reply has no "photoset" object, no photos load and only the loading
            // indicator is hidden.
            AppSession.getInstance().hideLoading();
        }
    }
}
