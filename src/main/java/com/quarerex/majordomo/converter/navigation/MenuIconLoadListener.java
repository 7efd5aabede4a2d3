package com.quarerex.majordomo.converter.navigation;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MenuItem;
import android.view.View;

import com.a.a.b.a.b_2;
import com.a.a.b.f.a_2;

/**
 * Applies a loaded image as the icon of one menu item; start, failure and cancel callbacks do
 * nothing.
 */
class MenuIconLoadListener implements a_2 {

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
	public void a(final String imageUri, final View view) {

	}

	@Override
	public void a(final String imageUri, final View view, final Bitmap loadedImage) {
		// The drawable uses the activity resources so it scales to the screen density.
		menuItem
				.setIcon(new BitmapDrawable(activity.getResources(), loadedImage));
	}

	@Override
	public void a(final String imageUri, final View view,
			final b_2 failReason) {

	}

	@Override
	public void b(final String imageUri, final View view) {

	}

}
