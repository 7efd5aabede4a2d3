/*
 * Shows a Flickr user's photo sets in the grid. loadContent queues flickr.photosets.getList on the
 * app's Volley queue, and onResponse keeps the answer and sets a PhotosetAdapter on it. A tap
 * opens a PhotosetPhotosList for the chosen set in the same container, on the back stack. The
 * loading indicator is hidden on both success and error.
 */
package com.quarerex.majordomo.converter.modules.flickr;

import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarerex.majordomo.core.AppSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A grid of a Flickr user's photo sets (flickr.photosets.getList), each with its title, photo
 * count and cover; a tap shows the set's photos.
 */
public class PhotosetListFragment extends GridModuleFragment implements Response.Listener<JSONObject>, Response.ErrorListener, AdapterView.OnItemClickListener {

    @Override
    protected void loadContent() {
        AppSession.getInstance().showLoading();
        // format=json with nojsoncallback=1 makes Flickr return plain JSON rather than a JSONP
        // wrapper, which JsonObjectRequest can parse.
        String request = "https://api.flickr.com/services/rest/?method=flickr.photosets.getList&api_key=YOUR_FLICKR_API_KEY"
                + "&user_id=" + userId + "&format=json&nojsoncallback=1";
        // The cast to JSONObject selects the constructor that takes a request body; null sends no
        // body.
        AppSession.getInstance().getRequestQueue().add(new JsonObjectRequest(Request.Method.GET, request, (JSONObject) null, this, this));
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onResponse(JSONObject response) {
        photosData = response;
        gridView.setAdapter(new PhotosetAdapter(getActivity(), response));
        AppSession.getInstance().hideLoading();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppSession.getInstance().hideLoading();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject set = (JSONObject) parent.getAdapter().getItem(position);
        try {
            // The module JSON is copied through its string form, so setting the title leaves this
            // fragment's own json unchanged.
            JSONObject module = new JSONObject(json.toString());
            // Flickr nests the set title as {"_content": ...}. A missing key makes getJSONObject
            // or getString throw, which ends in the catch and opens nothing.
            module.put("title", set.getJSONObject("title").getString("_content"));
            PhotosetPhotosList photos = new PhotosetPhotosList();
            photos.setData(module, stateKey);
            photos.photosetId = set.getString("id");
            getFragmentManager().beginTransaction().replace(container.getId(), photos)
                    .addToBackStack(set.getString("id")).commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
