/*
 * Navigation helpers driven by the app configuration, where the module to show is the entry of
 * modules whose key is app.navigation. loadModuleIfChanged navigates again through
 * NavigationFactory when that module requires login or its type differs from the previous one.
 * startClearedActivity launches an activity with the back stack cleared.
 */
package com.quarerex.majordomo.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.quarerex.majordomo.converter.NavigationFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationHelper {
	private static final String TAG = NavigationHelper.class.getSimpleName();
	
	/**
	 * For example, app.navigation 3 selects modules["3"]. A missing navigation value becomes 0,
	 * and null is returned when app or modules is absent.
	 */
	public static JSONObject getNavigationModule(JSONObject json) {
		JSONObject moduleJson = null;
		if (json.has("app") && json.has("modules")) {
			int navigationType = json.optJSONObject("app").optInt("navigation");
			moduleJson = json.optJSONObject("modules").optJSONObject("" + navigationType);
		}
		
		return moduleJson;
	}
	
	@SuppressLint("InlinedApi")
	public static void startClearedActivity(Context context, Class clear) {
		Intent intent = new Intent(context, clear);
		// Before API 11 the NEW_TASK|CLEAR_TASK pair is not available, so only CLEAR_TOP is used
		// there.
		if (Build.VERSION.SDK_INT <= 10)
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		else
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

    /**
     * Returns true after navigating. An old type "list" and a new type "list" without requireLogin
     * returns false, while requireLogin forces navigation even when the type is unchanged. Any
     * missing key ends in a logged false.
     */
    public static boolean loadModuleIfChanged(String oldOptions,
			JSONObject json) {
		try {
			long navigation = json.getJSONObject("app").getLong("navigation");
			JSONObject module = json.getJSONObject("modules").getJSONObject(navigation + "");
			boolean requireLogin = false;
			if (module.has("options")) {
				JSONObject options = module.getJSONObject("options");
				if (options.has("requireLogin")) {
					requireLogin = options.getBoolean("requireLogin");
				}
			}
			if (requireLogin) {
                NavigationFactory.getInstance().navigate(module, -1, true);
			} else if (!oldOptions.equals(module.getString("type"))) {
				NavigationFactory.getInstance().navigate(module, -1, true);
			} else {
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.debug(TAG, "There was a problem while parsing the new json");
			return false;
		}
		
		return true;
	}
}
