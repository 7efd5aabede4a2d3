package com.quarerex.majordomo.converter.modules.flickr;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarerex.majordomo.core.AppSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The photos of one Flickr set (flickr.photosets.getPhotos), shown and opened like a user's
 * public photos.
 */
public class PhotosetPhotosList extends PublicPhotosList {

    String photosetId;

    @Override
    protected void loadContent() {
        AppSession.getInstance().showLoading();
        String request = "https://api.flickr.com/services/rest/?method=flickr.photosets.getPhotos&api_key=" + apiKey
                + "&photoset_id=" + photosetId + "&format=json&nojsoncallback=1";
        final PublicPhotosListener listener = new PublicPhotosListener(this);
        // The set's photos come under "photoset"; the grid reads them under "photos".
        AppSession.getInstance().getRequestQueue().add(new JsonObjectRequest(Request.Method.GET, request, (JSONObject) null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            listener.onPhotosLoaded(new JSONObject().put("photos", response.getJSONObject("photoset")));
                        } catch (JSONException e) {
                            AppSession.getInstance().hideLoading();
                        }
                    }
                }, new PublicPhotosErrorListener(this)));
        gridView.setOnItemClickListener(new PhotoClickListener2(this));
    }
}
