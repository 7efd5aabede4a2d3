package com.quarerex.majordomo.converter.elements;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import org.json.JSONObject;

/**
 * Builds the view of one element of a basic page.
 */
public interface Element {

	/**
	 * @param item the element's JSON
	 * @param containerId id of the view a module opened from the element goes into
	 */
	public View createView(JSONObject item, Activity activity, FragmentManager fragmentManager, int containerId);
}
