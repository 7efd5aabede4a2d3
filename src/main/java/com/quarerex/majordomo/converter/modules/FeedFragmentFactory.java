/*
 * Creates the feed list screen and gives it the module JSON and state key through setData; loading
 * starts only once its view is created.
 */
package com.quarerex.majordomo.converter.modules;

import android.support.v4.app.Fragment;

import org.json.JSONObject;

public class FeedFragmentFactory implements ModuleFragmentFactory {

	@Override
	public Fragment createFragment(JSONObject json, String stateKey) {
		FacebookFeedFragment fragment = new FacebookFeedFragment();
		fragment.setData(json, stateKey);
		return fragment;
	}

}
