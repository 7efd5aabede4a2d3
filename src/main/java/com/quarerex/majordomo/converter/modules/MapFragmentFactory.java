/*
 * Creates a MapFragment and gives it the module JSON and state key through setData before anything
 * shows it.
 */
package com.quarerex.majordomo.converter.modules;

import android.support.v4.app.Fragment;

import org.json.JSONObject;

/**
 * Makes the map module.
 */
public class MapFragmentFactory implements ModuleFragmentFactory {

	@Override
	public Fragment createFragment(JSONObject json, String stateKey) {
		MapFragment fragment = new MapFragment();
		fragment.setData(json, stateKey);
		return fragment;
	}
}
