/*
 * Carries one element's onTap with the activity, fragment manager and container id given to
 * createView, and passes all four to OnTapFactory on click; ButtonElement and VideoElement each
 * attach one.
 */
package com.quarerex.majordomo.converter.elements;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.quarerex.majordomo.converter.OnTapFactory;

import org.json.JSONObject;

/**
 * Runs an element's tap action when its view is clicked.
 */
class ElementTapListener implements View.OnClickListener {

	final Activity activity;

	private final JSONObject onTap;

	private final FragmentManager fragmentManager;

	private final int containerId;

	ElementTapListener(Activity activity, JSONObject onTap, FragmentManager fragmentManager, int containerId) {
		this.activity = activity;
		this.onTap = onTap;
		this.fragmentManager = fragmentManager;
		this.containerId = containerId;
	}

	@Override
	public void onClick(View v) {
		// The onTap is null when a button's JSON has no "onTap" object, because optJSONObject
		// returns null for it.
		OnTapFactory.getInstance().handle(onTap, fragmentManager, activity, containerId);
	}
}
