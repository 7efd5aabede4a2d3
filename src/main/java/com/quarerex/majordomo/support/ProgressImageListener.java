/*
 * Image-loading callback that, on success, hides an optional progress bar and makes the target
 * view visible. Start, cancel and failure do nothing, so after a failure the bar stays shown and
 * the view keeps its visibility.
 */
package com.quarerex.majordomo.support;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ProgressImageListener implements ImageLoadingListener {

	ProgressBar progressBar = null;
	
	/**
	 * Returns this so it can be passed straight into displayImage, as ImageHelper does; a null bar
	 * is allowed.
	 */
	public ImageLoadingListener setProgressBar(ProgressBar progress){
		progressBar = progress;
		return this;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	// Hides the progress bar and shows the image view once loaded
	@Override
	public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
		if(progressBar != null){
			progressBar.setVisibility(View.GONE);
		}
		imageView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason reason) {
	}

}
