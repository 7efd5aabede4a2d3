/*
 * Builds an image element: a new ImageView whose picture Universal Image Loader fetches from the
 * item's "src", using the app's shared display options.
 */
package com.quarerex.majordomo.converter.elements;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.majordomo.core.AppSession;

import org.json.JSONObject;

/**
 * An image loaded from the element's "src".
 */
public class MDImageElement implements Element {

	@Override
	public View createView(JSONObject item, Activity activity, FragmentManager fragmentManager, int containerId) {
		ImageView image = new ImageView(activity);
		// Lets the view fit its bounds to the picture's aspect ratio when a parent limits its
		// size.
		image.setAdjustViewBounds(true);
		// Loading runs in the background, so the view is returned empty and filled in when the
		// image arrives.
		ImageLoader.getInstance().displayImage(item.optString("src"), image, AppSession.IMAGE_OPTIONS);
		return image;
	}
}
