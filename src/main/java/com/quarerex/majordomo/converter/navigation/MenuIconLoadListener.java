/*
 * Receives image-loader callbacks for one menu item and, once the bitmap arrives, installs it as
 * that item's icon; started, failed and cancelled loads leave the current icon as it was.
 */
package com.quarerex.majordomo.converter.navigation;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MenuItem;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class MenuIconLoadListener implements ImageLoadingListener {

	/**
	 * The activity.
	 */
	final MDTileMenuGridActivity activity;

	private final MenuItem menuItem;

	MenuIconLoadListener(final MDTileMenuGridActivity activity,
			final MenuItem menuItem) {
		this.activity = activity;
		this.menuItem = menuItem;
	}

	@Override
	public void onLoadingStarted(final String imageUri, final View view) {

	}

	@Override
	public void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
		// Passing the activity's resources gives the drawable the display's density, so the bitmap
		// is sized for the screen.
		menuItem
				.setIcon(new BitmapDrawable(activity.getResources(), loadedImage));
	}

	@Override
	public void onLoadingFailed(final String imageUri, final View view,
			final FailReason failReason) {

	}

	@Override
	public void onLoadingCancelled(final String imageUri, final View view) {

	}

}
