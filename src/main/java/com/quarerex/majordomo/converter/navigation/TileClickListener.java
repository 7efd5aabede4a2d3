/*
 * Opens the module behind a grid tile when it is tapped. The tile's "module" number is resolved
 * through AppConfig and built by ModuleFactory; the fragment replaces the tile menu content and is
 * put on the back stack, so back returns to the grid. Before that, app config may cause the
 * options menu to be cleared, and the tile position is stored in a static field of the activity.
 */
package com.quarerex.majordomo.converter.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.quarerex.ais.R;
import com.quarerex.majordomo.analytics.AnalyticsTracker;
import com.quarerex.majordomo.analytics.UserIdentity;
import com.quarerex.majordomo.converter.ModuleFactory;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.support.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

class TileClickListener implements View.OnClickListener {

	final TileGridFragment grid;

	private final int position;

	private final JSONObject tileJson;

	TileClickListener(final TileGridFragment grid, final int position
			, final JSONObject tileJson) {
		this.grid = grid;
		this.position = position;
		this.tileJson = tileJson;
	}
	
	@Override
	public void onClick(final View v) {
		
		try {
			
			MDTileMenuGridActivity mdTileMenuGridActivity =
					(MDTileMenuGridActivity) grid.getActivity();
			// clear the menu if the title bar buttons are only shown in the navigation
			if (mdTileMenuGridActivity.getOptionsMenu() != null) {

				// Stays false unless the first entry of app.titleBarButtons has an options object
				// with onlyShowInNavigation true; any exception while reading this config also
				// leaves it false.
				boolean onlyShowInNavigation = false;
				try {
					if (AppSession.getInstance().getConfig().getJSONObject("app")
							.has("titleBarButtons")
							&& AppSession.getInstance().getConfig()
							.getJSONObject("app").getJSONArray("titleBarButtons")
							.getJSONObject(0).has("options")) {

						onlyShowInNavigation = AppSession.getInstance()
								.getConfig().getJSONObject("app")
								.getJSONArray("titleBarButtons")
								.getJSONObject(0).getJSONObject("options")
								.optBoolean("onlyShowInNavigation", false);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (onlyShowInNavigation) {
					mdTileMenuGridActivity.getOptionsMenu().clear();
				}
			}

			// Set before the module lookup, so it changes even when the tile JSON lacks "module"
			// and nothing opens.
			MDTileMenuGridActivity.selectedTile = position;

			FragmentTransaction transaction = grid.getFragmentManager()
					.beginTransaction();

			JSONObject menuOrModule = AppConfig.getModule(tileJson
					.getInt("module"));

			Fragment fragment = ModuleFactory.getInstance().createModule(
					menuOrModule);

			// hasTile only tests for null, so a null module from AppConfig or a null fragment from
			// the factory shows the invalid-module toast instead of navigating.
			if (grid.hasTile(menuOrModule) && fragment != null) {

				transaction.replace(R.id.tileMenuContent, fragment);

				transaction.addToBackStack("asdfasdffs");
				transaction.commit();

				String activeTab = menuOrModule
						.optString("title", "NoTitle");
				AnalyticsTracker.track(new UserIdentity(activeTab));

			} else {
				grid.showInvalidModuleToast();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
