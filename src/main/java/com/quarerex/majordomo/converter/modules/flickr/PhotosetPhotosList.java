/*
 * Loads one Flickr photoset's photos into the grid inherited from PublicPhotosList: loadContent
 * shows the loading indicator, queues a GET of flickr.photosets.getPhotos through the shared
 * Volley queue, and hands the reply to PhotosetPhotosListener and failures to
 * PublicPhotosErrorListener.
 */
package com.quarerex.majordomo.converter.modules.flickr;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarerex.majordomo.core.AppSession;

import org.json.JSONObject;

/**
 * The photos of one Flickr set (flickr.photosets.getPhotos), shown and opened like a user's
 * public photos.
 */
public class PhotosetPhotosList extends PublicPhotosList {

    /**
     * Must be set before loadContent runs; a null id is concatenated into the URL as the text
     * "null".
     */
    String photosetId;

    @Override
    protected void loadContent() {
        AppSession.getInstance().showLoading();
        String request = "https://api.flickr.com/services/rest/?method=flickr.photosets.getPhotos&api_key=YOUR_FLICKR_API_KEY"
                + "&photoset_id=" + photosetId + "&format=json&nojsoncallback=1";
        AppSession.getInstance().getRequestQueue().add(new JsonObjectRequest(Request.Method.GET, request, (JSONObject) null,
                new PhotosetPhotosListener(this), new PublicPhotosErrorListener(this)));
        gridView.setOnItemClickListener(new PhotoClickListener(this));
    }
}
