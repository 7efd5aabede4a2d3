/*
 * Creates a TextModuleFragment and gives it the module JSON and state key through setData, in the
 * same way as the map, basicPage and webView factories.
 */
package com.quarerex.majordomo.converter.modules;

import android.support.v4.app.Fragment;

import org.json.JSONObject;

/**
 * Makes the scrollView module.
 */
public class TextModuleFactory implements ModuleFragmentFactory {

	@Override
	public Fragment createFragment(JSONObject json, String stateKey) {
		TextModuleFragment fragment = new TextModuleFragment();
		fragment.setData(json, stateKey);
		return fragment;
	}
}
