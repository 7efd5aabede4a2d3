/*
 * Fragment that requests a Flickr user's public photos through the REST API with Volley. A
 * successful JSON response goes to PublicPhotosListener, which fills the grid, and a failure goes
 * to PublicPhotosErrorListener. The loading indicator is shown here and hidden by whichever of the
 * two listeners runs.
 */
package com.quarerex.majordomo.converter.modules.flickr;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarerex.majordomo.core.AppSession;

import org.json.JSONObject;

public class PublicPhotosList extends GridModuleFragment {
    /**
     * The Flickr API method placed in the "method" query parameter.
     */
    private String methodName = "flickr.people.getPublicPhotos";

    @Override
    protected void loadContent() {
        AppSession.getInstance().showLoading();
        String baseUrl = "https://api.flickr.com/services/rest/?";
        String request = baseUrl + "method=" + methodName + "&api_key=YOUR_FLICKR_API_KEY";
        // format=json with nojsoncallback=1 asks for a bare JSON object, which JsonObjectRequest
        // can parse directly.
        request += "&user_id=" + userId + "&format=json&nojsoncallback=1";
        // The null body is cast to JSONObject to pick that constructor overload, and GET sends no
        // body.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, request, (JSONObject) null,
                new PublicPhotosListener(this), new PublicPhotosErrorListener(this));
        AppSession.getInstance().getRequestQueue().add(jsObjRequest);
        // The click listener is attached before the response arrives. It reads photosData only
        // when a cell is tapped.
        gridView.setOnItemClickListener(new PhotoClickListener(this));
    }
}
