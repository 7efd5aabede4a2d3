/*
 * Creates a plain list screen, gives it the module JSON and state key through setData, and returns
 * it.
 */
package com.quarerex.majordomo.converter.modules;

import android.support.v4.app.Fragment;

import org.json.JSONObject;

public class ListFragmentFactory implements ModuleFragmentFactory {

	@Override
	public Fragment createFragment(JSONObject json, String stateKey) {
		ListModuleFragment fragment = new ListModuleFragment();
		fragment.setData(json, stateKey);
		return fragment;
	}

}
