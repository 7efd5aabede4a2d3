package com.quarerex.majordomo.converter.modules;

import android.support.v4.app.Fragment;

import org.json.JSONObject;

/**
 * Builds the fragment for one module from its JSON config and the key its state is kept under.
 */
public interface ModuleFragmentFactory {
	public Fragment createFragment(JSONObject json, String stateKey);
}
