package com.quarerex.majordomo.converter.navigation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

import com.quarerex.ais.R;
import com.quarerex.majordomo.converter.ModuleFactory;
import com.quarerex.majordomo.support.AppConfig;

import org.json.JSONException;

/**
 * A tab listener implementation which shows the module
 * with a fixed module id.
 * 
 */
class FixedModuleTabListener implements ActionBar.TabListener {

	/**
	 * Activity of the TabListener.
	 */
	final MDTabMenuActivity activity;

	/**
	 * The module id.
	 */
	private final int moduleId;

	/**
	 * Constructor for the tab listener.
	 * 
	 * @param activity
	 *            Associated TabMenuActivity
	 * @param moduleId
	 *            module id
	 */
	FixedModuleTabListener(final MDTabMenuActivity activity,
			final int moduleId) {

		this.activity = activity;
		this.moduleId = moduleId;

	}

	@Override
	public void onTabSelected(final ActionBar.Tab tab, final FragmentTransaction ft) {

		/* pop to root */
		FragmentManager fm = activity.getSupportFragmentManager();
		// Pops every back stack entry before swapping in the fixed module.
		while (fm.popBackStackImmediate()) {
		}

		/* perform transaction */
		try {

			Fragment fragment = ModuleFactory.getInstance().createModule(
					AppConfig.getModule(moduleId));
			// A module the factory cannot make (null) is not stored or shown.
			if (fragment != null) {
				activity.tabMap.put(tab, fragment);

				ft.replace(R.id.content, fragment);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onTabUnselected(final ActionBar.Tab tab, final FragmentTransaction ft) {

		Fragment fragment = (Fragment) activity.tabMap.get(tab);
		
		if (fragment != null) {
			fragment.setRetainInstance(false);

			ft.remove(fragment);
			ft.detach(fragment);

			activity.tabMap.remove(tab);

			// Tells JsonModuleTabListener to restore activeTabMenu on its next selection.
			activity.hasChanged = true;
		}
	}

	@Override
	public void onTabReselected(final ActionBar.Tab tab, final FragmentTransaction ft) {
		// Reselecting recreates the module and drops its back stack.
		onTabSelected(tab, ft);
	}
}
