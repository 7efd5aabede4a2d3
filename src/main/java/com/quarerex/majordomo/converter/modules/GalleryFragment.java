/*
 * Shows a gallery module as a grid of images, or, for the "slideshow" type, opens the full-screen
 * image activity at once and removes itself. The grid's adapter reads the "images" array from the
 * module's data object. Taps go through GalleryItemClickListener to openImage, which starts the
 * image activity with a copy of the module JSON marked with the tapped index. Padding and
 * background come from styles that AppSession derives from the module's "style" object.
 */
package com.quarerex.majordomo.converter.modules;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;

import com.quarerex.ais.R;
import com.quarerex.majordomo.activitys.ImageViewActivity;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.support.ViewStyler;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryFragment extends BaseModuleFragment {

	View rootView;
	JSONObject galleryData;
	ViewGroup container;
	
	void openImage(int position) {
		try {
			// Copying through the string form keeps the added keys out of this fragment's json. A
			// tap on the third image sends the activity the module JSON with type "imageView" and
			// imageId 2.
			JSONObject imageView = new JSONObject(json.toString());
			imageView.put("type", "imageView");
			imageView.put("imageId", position);
			
			Intent i = new Intent(getActivity(), ImageViewActivity.class);
			i.putExtra("json", imageView.toString());
			getActivity().startActivity(i);
						
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void applyRootStyle(View rootView) {
		JSONObject mergedModuleStyle = AppSession.getInstance().getMergedStyle(json.optJSONObject("style"));
		ViewStyler.applyPadding(this.rootView, mergedModuleStyle);		
	}
	
	private void applyGalleryStyle(View rootView) {

		JSONObject style = json.optJSONObject("style");
		JSONObject mergedModuleStyle = AppSession.getInstance().getMergedModuleStyle(style, "gallery");

		ViewStyler.applyBackground(rootView, AppSession.getInstance().getMergedStyle(mergedModuleStyle));
	}
	
	
    @SuppressLint("NewApi")
	public int getScreenWidth() {
        Display display = ((WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        try {
        	display.getSize(size);
        } catch (Exception e) {
        	size.x = display.getWidth();
        	size.y = display.getHeight();
        }
        return size.x;
    }

    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		this.container = container;
		
		rootView = inflater.inflate(R.layout.emptygrid, container, false);
		
		galleryData = null;
		
		// Falls back to the album grid when data or galleryType is missing; with no data,
		// galleryData stays null and the adapter counts zero images, so the grid is empty.
		String galleryType = "album";
		try {
			galleryData = json.getJSONObject("data");
			galleryType = galleryData.getString("galleryType");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if(galleryType.equals("slideshow")) {			
			// The slideshow opens at the first image. The fragment then removes itself in a new
			// transaction, and the empty inflated view is still returned.
			openImage(0);
			FragmentManager fm = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.remove(this);
			ft.commit();
		} else {
			// presenting album
			GridView gridView = (GridView) rootView.findViewById(R.id.gridview);
		    gridView.setAdapter(new ImageGridAdapter(getActivity(), galleryData));
		    
        
		    gridView.setOnItemClickListener(new GalleryItemClickListener(this));
		    
		    applyRootStyle(rootView);
		    applyGalleryStyle(rootView);
		}
    
        return rootView;
    }

}
