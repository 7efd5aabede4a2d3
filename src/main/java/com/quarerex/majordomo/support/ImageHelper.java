package com.quarerex.majordomo.support;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.a.a.b.g_2;

public class ImageHelper {

	public static void loadImage(String url, ImageView view, ProgressBar progressBar){
		// The listener shows the view and hides the progress bar once the image has loaded.
		g_2.a().a(url, view,
				new ProgressImageListener().setProgressBar(progressBar));
	}
	
}
