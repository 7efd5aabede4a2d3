package com.quarerex.majordomo.converter.modules;

import android.support.v4.app.Fragment;

import org.json.JSONObject;

/**
 * Builds a GalleryFragment from the module JSON.
 */
public class GalleryFragmentFactory implements ModuleFragmentFactory {

	@Override
	public Fragment createFragment(JSONObject json, String stateKey) {
		GalleryFragment fragment = new GalleryFragment();
		fragment.setData(json, stateKey);
		return fragment;
	}

}
