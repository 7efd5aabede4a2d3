/*
 * Opens the tile menu activity from the session context, passing the menu JSON as a string extra
 * together with the start module value.
 */
package com.quarerex.majordomo.converter.navigation;

import android.content.Intent;

import com.quarerex.majordomo.core.AppSession;

import org.json.JSONObject;

public class TileMenuLauncher implements ModuleNavigator {

	@Override
	public void launch(final JSONObject json, final int startModule, 
			final boolean clearStack) {
		Intent intent = new Intent(AppSession.getInstance().getContext()
				, MDTileMenuGridActivity.class);
		// With clearStack the activity starts in a new task and earlier activities are cleared, so
		// back does not return to them.
		if (clearStack) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("json", json.toString());
		intent.putExtra("startModule", startModule);
		AppSession.getInstance().getContext().startActivity(intent);
	}

}
