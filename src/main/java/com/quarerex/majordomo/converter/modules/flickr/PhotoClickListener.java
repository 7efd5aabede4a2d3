/*
 * Builds, when a grid cell is tapped, a JSON gallery description from every photo in the owner's
 * photosData and opens ImageViewActivity with it as a string extra. Each Flickr photo becomes one
 * image entry whose filename.src is a full-size static image URL. The tapped position is stored as
 * imageId so the viewer can start on that photo. PublicPhotosListener fills photosData when the
 * response arrives. A JSONException anywhere is logged and no activity is started.
 */
package com.quarerex.majordomo.converter.modules.flickr;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quarerex.majordomo.activitys.ImageViewActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PhotoClickListener implements AdapterView.OnItemClickListener {
    final PublicPhotosList owner;

    PhotoClickListener(PublicPhotosList owner) {
        this.owner = owner;
    }


    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long l) {
        try {
            JSONObject data = new JSONObject();
            // The id and title are fixed values, the same for every click.
            data.put("id", 234423);
            data.put("title", "FlickrTitle");
            data.put("data", new JSONObject());

            data.put("type", "imageView");
            // The nested "data" object is read back after it is stored, and galleryType and images
            // are then added to it.
            JSONObject viewData = data.optJSONObject("data");
            viewData.put("galleryType", "album");
            JSONArray images = new JSONArray();
            viewData.put("images", images);
            images = viewData.optJSONArray("images");

            // Photos are read by index from photos.photo, and the path is looked up again on each
            // pass.
            for (int i=0; i<owner.photosData.getJSONObject("photos").getJSONArray("photo").length(); i++){
                JSONObject imgObj = new JSONObject();
                imgObj.put("filename", new JSONObject());

                JSONObject filename = imgObj.optJSONObject("filename");
                JSONObject flickrImg = owner.photosData.getJSONObject("photos").getJSONArray("photo").getJSONObject(i);
                String urlString = "http://farm" + flickrImg.getInt("farm") + ".staticflickr.com/" + flickrImg.getString("server") + "/";
                urlString += flickrImg.getString("id");
                filename.put("src", urlString + "_" + flickrImg.getString("secret") + ".jpg");

                images.put(imgObj);
            }
            // The adapter position lines up with the index in images because PhotoGridAdapter
            // shows the same photos.photo array in the same order.
            data.put("imageId", position);

            Intent intent = new Intent(owner.getActivity(), ImageViewActivity.class);
            intent.putExtra("json", data.toString());
            owner.getActivity().startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
