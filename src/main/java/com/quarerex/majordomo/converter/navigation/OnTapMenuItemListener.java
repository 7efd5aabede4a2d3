/*
 * Runs the "onTap" action stored in a menu item's JSON when the item is tapped, handing it to
 * OnTapFactory with the activity's fragment manager, base context and the tile menu content
 * container.
 */
package com.quarerex.majordomo.converter.navigation;

import android.view.MenuItem;

import com.quarerex.ais.R;
import com.quarerex.majordomo.converter.OnTapFactory;

import org.json.JSONException;
import org.json.JSONObject;

class OnTapMenuItemListener implements MenuItem.OnMenuItemClickListener {

	/**
	 * The activity.
	 */
	final MDTileMenuGridActivity activity;

	/**
	 * The menu item JSON.
	 */
	private final JSONObject menuItemJson;

	OnTapMenuItemListener(final MDTileMenuGridActivity activity,
			final JSONObject menuItemJson) {
		this.activity = activity;
		this.menuItemJson = menuItemJson;
	}

	@Override
	public boolean onMenuItemClick(final MenuItem item) {

		// A menu item JSON without an "onTap" object throws here; the trace is printed and no
		// action runs, but the tap is still reported as consumed.
		try {
			/* handle onTap action */
			OnTapFactory.getInstance().handle(
					menuItemJson.getJSONObject("onTap"), activity.getSupportFragmentManager(),
					activity.getBaseContext(), R.id.tileMenuContent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}

}
