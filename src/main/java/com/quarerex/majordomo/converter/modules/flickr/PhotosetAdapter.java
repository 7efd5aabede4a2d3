/*
 * Turns a Flickr photosets response into grid cells. Each cell shows the set's cover thumbnail,
 * with its title and photo count overlaid along the bottom edge. getView fetches one set with
 * getPhotoset, adds the text rows with addTitle and addPhotoCount, then builds the image URL from
 * the set's farm, server, primary and secret fields. Each helper catches its own JSONException. A
 * missing field drops only that piece of the cell, and the failure is logged.
 */
package com.quarerex.majordomo.converter.modules.flickr;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.ais.R;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.customlayout.SquareImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotosetAdapter extends BaseAdapter {
	private JSONObject json;
	private Context context;
	
	public PhotosetAdapter(Context context, JSONObject json) {
		this.json = json;
		this.context = context;
	}
	
	/**
	 * Reads title._content. If that is missing, no TextView is added. White large text with a
	 * black shadow keeps the title readable over any photo, and it is kept to one line, ellipsized
	 * at the end.
	 */
	private void addTitle(JSONObject item, LinearLayout layout){
		try {
			String title = item.getJSONObject("title").getString("_content");
	    	TextView tempText = new TextView(context);
	    	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    	tempText.setLayoutParams(layoutParams);
	    	tempText.setTextAppearance(context, android.R.style.TextAppearance_Large);
	    	tempText.setTextColor(Color.WHITE);	    	
	    	tempText.setText(title);
	    	tempText.setPadding(5, 0, 5, 0);
	    	tempText.setGravity(Gravity.LEFT);
	    	tempText.setEllipsize(TextUtils.TruncateAt.END);
	    	tempText.setSingleLine();
	    	tempText.setShadowLayer(1, 1, 1, Color.BLACK);
	    	layout.addView(tempText);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the set's "photos" value as plain text, so 12 becomes "12 photos" and 1 becomes "1
	 * photos". Its bottom padding of 5 keeps it off the cell's lower edge.
	 */
	private void addPhotoCount(JSONObject item, LinearLayout layout){
		try {
			int photoCount = item.getInt("photos");
			String title = photoCount + " photos";
	    	TextView tempText = new TextView(context);
	    	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    	tempText.setLayoutParams(layoutParams);
	    	tempText.setTextAppearance(context, android.R.style.TextAppearance_Medium);
	    	tempText.setTextColor(Color.WHITE);	    	
	    	tempText.setText(title);
	    	tempText.setPadding(5, 0, 5, 5);
	    	tempText.setGravity(Gravity.LEFT);
	    	tempText.setEllipsize(TextUtils.TruncateAt.END);
	    	tempText.setSingleLine();
	    	tempText.setShadowLayer(1, 1, 1, Color.BLACK);
	    	layout.addView(tempText);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns null when photosets.photoset is absent or i is out of range.
	 */
	public JSONObject getPhotoset(int i){
		JSONObject tempObj = null;
		try {
			JSONObject photosetJson = json.getJSONObject("photosets");
			tempObj = photosetJson.getJSONArray("photoset").getJSONObject(i);
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return tempObj;
	}
	
	@Override
	public int getCount() {
		int count = 0;
		try {
			// Rows are the photosets of this page, which may be fewer than the user's "total".
			count = json.getJSONObject("photosets").getJSONArray("photoset").length();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return getPhotoset(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A RelativeLayout lets the title block be pinned over the image instead of stacked below
		// it.
		RelativeLayout relativeLayout = new RelativeLayout(context);		
		relativeLayout.setBackgroundResource(R.drawable.flickr_border);
		
		SquareImageView imageView = new SquareImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		LinearLayout titleLayout = new LinearLayout(context);
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Aligns the text block to the bottom of the cell, on top of the lower part of the
		// thumbnail.
		titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		titleLayout.setLayoutParams(titleLayoutParams);
		titleLayout.setOrientation(LinearLayout.VERTICAL);
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		
		try {
			JSONObject photoset = getPhotoset(position);
			// The title is added before the count, so the count sits beneath it. A failure in one
			// helper does not stop the other.
			addTitle(photoset, titleLayout);
			addPhotoCount(photoset, titleLayout);
			
			String urlString = "http://farm" + photoset.getInt("farm") + ".staticflickr.com/" + photoset.getString("server") + "/";
			// "primary" fills the photo-id slot of the same URL pattern the photo grid uses, which
			// gives the set's cover image.
			urlString += photoset.getString("primary");
			imageLoader.displayImage(urlString + "_" + photoset.getString("secret") + "_t.jpg", imageView, AppSession.IMAGE_OPTIONS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		imageView.setPadding(5, 5, 5, 5);
		// The image is added first so the title layout, added after it, is drawn on top.
		relativeLayout.addView(imageView);
		// The overlay is added only if at least one text row was created, so a set with neither
		// title nor count shows just the image.
		if (titleLayout.getChildCount() > 0){
			relativeLayout.addView(titleLayout);
		}
		return relativeLayout;
	}

}
