package com.quarerex.majordomo.converter.ontap;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import org.json.JSONObject;

/**
 * What a tap does, chosen by the tap's action.type.
 */
public interface OnTap {

	/**
	 * @param onTapJson the tap's JSON (its "action", or a module reference)
	 * @param fragmentManager manager of the screen that was tapped
	 * @param host the screen's context
	 * @param container id of the view a module opens in
	 */
	public void execute(JSONObject onTapJson, FragmentManager fragmentManager, Context host, int container);
}
