package com.quarerex.majordomo.support;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Only load completion is acted on; start, cancel and failure leave the progress bar visible.
 */
class ProgressImageListener implements com.a.a.b.f.a_2 {

	ProgressBar progressBar = null;
	
	/**
	 * Returns this so it can be chained inline.
	 */
	public com.a.a.b.f.a_2 setProgressBar(ProgressBar progress){
		progressBar = progress;
		return this;
	}
	
	@Override
	public void a(String imageUri, View view) {
	}

	@Override
	public void b(String imageUri, View view) {
	}

	// Hides the progress bar and shows the image view once loaded
	@Override
	public void a(String imageUri, View imageView, Bitmap loadedImage) {
		if(progressBar != null){
			progressBar.setVisibility(View.GONE);
		}
		imageView.setVisibility(View.VISIBLE);
	}

	@Override
	public void a(String imageUri, View view, com.a.a.b.a.b_2 reason) {
	}

}
