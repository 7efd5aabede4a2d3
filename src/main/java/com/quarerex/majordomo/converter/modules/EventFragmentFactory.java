/*
 * Creates an event screen, gives it the module JSON and state key through setData, and returns it.
 */
package com.quarerex.majordomo.converter.modules;

import android.support.v4.app.Fragment;

import org.json.JSONObject;

public class EventFragmentFactory implements ModuleFragmentFactory {

	@Override
	public Fragment createFragment(JSONObject json, String stateKey) {
		EventFragment fragment = new EventFragment();
		fragment.setData(json, stateKey);
		return fragment;
	}

}
