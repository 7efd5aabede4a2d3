/*
 * Creates a single-image screen, gives it the module JSON and state key through setData, and
 * returns it.
 */
package com.quarerex.majordomo.converter.modules;

import android.support.v4.app.Fragment;

import org.json.JSONObject;

public class ImageFragmentFactory implements ModuleFragmentFactory {

	@Override
	public Fragment createFragment(JSONObject json, String stateKey) {
		ImageFragment fragment = new ImageFragment();
		fragment.setData(json, stateKey);
		return fragment;
	}

}
