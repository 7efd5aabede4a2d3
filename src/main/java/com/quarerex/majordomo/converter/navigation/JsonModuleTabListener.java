package com.quarerex.majordomo.converter.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

import com.quarerex.ais.R;
import com.quarerex.majordomo.analytics.AnalyticsTracker;
import com.quarerex.majordomo.analytics.UserIdentity;
import com.quarerex.majordomo.converter.ModuleFactory;
import com.quarerex.majordomo.support.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tab listener implementation which is capable of
 * reading the module preference from a json object containing the
 * information {"module": 1}.
 * 
 */
class JsonModuleTabListener implements ActionBar.TabListener {

	/**
	 * Activity of the TabListener.
	 */
	final MDTabMenuActivity activity;

	/**
	 * The JSON object of the tab.
	 */
	private final JSONObject tabJson;

	/**
	 * Constructor for the tab listener.
	 * 
	 * @param activity
	 *            Associated TabMenuActivity
	 * @param tabJson
	 *            tab json
	 */
	JsonModuleTabListener(final MDTabMenuActivity activity,
			final JSONObject tabJson) {

		this.activity = activity;
		this.tabJson = tabJson;

	}

	@Override
	public void onTabSelected(final ActionBar.Tab tab, final FragmentTransaction ft) {

		// Set by FixedModuleTabListener when its tab is unselected; the action bar tab list is
		// switched back to activeTabMenu before this tab's module is read.
		if (activity.hasChanged) {

			activity.actionBar.removeTab(activity.activeTabMenu);

			activity.hasChanged = false;
		}

		activity.selectedTab = activity.actionBar.getSelectedNavigationIndex();

		// optInt yields 0 when "module" is absent, while getInt below throws, so currentModule can
		// be 0 with no fragment shown.
		activity.currentModule = tabJson.optInt("module");

		/* pop to root */
		FragmentManager fm = activity.getSupportFragmentManager();
		// The empty loop pops the back stack one entry per call until popBackStackImmediate() returns false, leaving
		// the tab at its root.
		while (fm.popBackStackImmediate()) {
		}

		/* perform transaction */
		try {

			Fragment fragment = ModuleFactory.getInstance().createModule(
					AppConfig.getModule(tabJson.getInt("module")));

			if (fragment != null) {

				activity.tabMap.put(tab, fragment);

				/* only show if exists */
				ft.replace(R.id.content, fragment);

				// Tracked under the tab's title.
				String activeTab = tabJson.optString("title");
				AnalyticsTracker.track(new UserIdentity(activeTab));

			} else {

				// Nothing is put into tabMap here, so unselecting this tab later does nothing.
				activity.showInvalidModuleToast();

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTabUnselected(final ActionBar.Tab tab, final FragmentTransaction ft) {

		// Only fragments stored on select are torn down; a tab whose module failed has no entry.
		Fragment fragment = (Fragment) activity.tabMap.get(tab);

		if (fragment != null) {
			fragment.setRetainInstance(false);

			ft.remove(fragment);
			ft.detach(fragment);

			activity.tabMap.remove(tab);
		}

	}

	@Override
	public void onTabReselected(final ActionBar.Tab tab, final FragmentTransaction ft) {
		// Reselecting rebuilds the module from scratch, popping any screens pushed inside it.
		onTabSelected(tab, ft);
	}
}
