/*
 * Turns a Flickr photo-list response into grid cells, each holding a bordered square thumbnail
 * that Universal Image Loader loads asynchronously. Grid positions map directly to indexes in
 * photos.photo. A missing key is logged and gives a count of zero or a null photo instead of an
 * exception.
 */
package com.quarerex.majordomo.converter.modules.flickr;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.ais.R;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.customlayout.SquareImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoGridAdapter extends BaseAdapter {
	private JSONObject json;
	private Context context;
	
	public PhotoGridAdapter(Context context, JSONObject json) {
		this.json = json;
		this.context = context;
	}
	
	/**
	 * Returns null when the path is absent or i is out of range, because the JSONException is
	 * caught.
	 */
	public JSONObject getPhoto(int i){
		JSONObject tempObj = null;
		try {
			JSONObject photoJson = json.getJSONObject("photos");
			tempObj = photoJson.getJSONArray("photo").getJSONObject(i);
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return tempObj;
	}
	
	@Override
	public int getCount() {
		// Stays zero when photos.photo is missing, so an error-shaped response shows an empty
		// grid.
		int size = 0;
		try {
			size = json.getJSONObject("photos").getJSONArray("photo").length();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		return getPhoto(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is built on every call, and convertView is not reused.
		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundResource(R.drawable.flickr_border);
		
		SquareImageView imageView = new SquareImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		
		try {   			
			// getPhoto is looked up again for each field. The "_t" suffix requests the small
			// thumbnail, for example farm5.staticflickr.com/1234/567_abc_t.jpg.
			String urlString = "http://farm" + getPhoto(position).getInt("farm") + ".staticflickr.com/" + getPhoto(position).getString("server") + "/";
			urlString += getPhoto(position).getString("id");
			imageLoader.displayImage(urlString + "_" + getPhoto(position).getString("secret") + "_t.jpg", imageView, AppSession.IMAGE_OPTIONS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The 5-pixel padding insets the image so the flickr_border background shows around it.
		imageView.setPadding(5, 5, 5, 5);
		layout.addView(imageView);
		return layout;
	}

}
