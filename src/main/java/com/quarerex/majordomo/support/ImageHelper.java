/*
 * Shows a remote image in an ImageView through the shared Universal Image Loader and hides the
 * given progress bar once loading completes.
 */
package com.quarerex.majordomo.support;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageHelper {

	public static void loadImage(String url, ImageView view, ProgressBar progressBar){
		ImageLoader.getInstance().displayImage(url, view,
				new ProgressImageListener().setProgressBar(progressBar));
	}
	
}
