/*
 * Handles a menu item tap by starting the login flow through LoginManager with the tile menu
 * activity, and reports the tap as consumed.
 */
package com.quarerex.majordomo.converter.navigation;

import android.view.MenuItem;

import com.quarerex.majordomo.login.LoginManager;

class GridMenuItemClickListener implements MenuItem.OnMenuItemClickListener {

	/**
	 * The activity.
	 */
	final MDTileMenuGridActivity activity;

	GridMenuItemClickListener(final MDTileMenuGridActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onMenuItemClick(final MenuItem item) {
		LoginManager.start(activity);
		return true;
	}

}
