/*
 * Handles a popup tap by showing an AlertDialog on the host context, with the title and text taken
 * from action.data.
 */
package com.quarerex.majordomo.converter.ontap;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import org.json.JSONObject;

/**
 * Shows action.data's "title" and "text" in a dialog that an OK button closes.
 */
public class PopupOnTap implements OnTap {

	@Override
	public void execute(JSONObject onTapJson, FragmentManager fragmentManager, Context host, int container) {
		JSONObject action = onTapJson.optJSONObject("action");
		JSONObject data = action == null ? null : action.optJSONObject("data");
		// Without an action or action.data the tap does nothing; a missing title or text shows as
		// an empty string, since optString returns "".
		if (data == null) {
			return;
		}
		new AlertDialog.Builder(host)
				.setTitle(data.optString("title"))
				.setMessage(data.optString("text"))
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
