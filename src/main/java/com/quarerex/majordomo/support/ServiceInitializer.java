/*
 * Starts analytics, push providers and module indexing from the configuration held by AppSession.
 * Each method reads the current config when called, so the config must be loaded first. For
 * analytics and push, a null config is logged, and a missing app key or array ends in a logged
 * JSONException without starting any provider. initSdk passes the config as it is, null included,
 * and does nothing without a context.
 */
package com.quarerex.majordomo.support;

import android.app.Activity;
import android.content.Context;

import com.quarerex.majordomo.analytics.AnalyticsManager;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.indexing.ModuleIndexer;
import com.quarerex.majordomo.push.PushManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceInitializer {
	
	private static final String ANALYTICS_KEY = "analytics";
	private static final String PUSH_KEY = "pushRegistration";
	private static final String APP_KEY = "app";
	private static final String TAG = ServiceInitializer.class.getSimpleName();
	
	public static void initAnalytics() {

		try {
			JSONObject mainJson = AppSession.getInstance().getConfig();
			if (mainJson != null) {
				JSONArray analyticsArray = mainJson.getJSONObject(APP_KEY).getJSONArray(ANALYTICS_KEY);
				if (analyticsArray != null) {
					AnalyticsManager.getInstance().initProviders(analyticsArray);
				}
			} else {
				Logger.error(TAG, "Analytics initialization error: main json is null");
			}
		} catch (JSONException e) {
			Logger.error(TAG, "Analytics initialization failed.");
			e.printStackTrace();
		}
		
	}
	
	public static void initPushNotifications(Activity activity) {
        try {
			JSONObject mainJson = AppSession.getInstance().getConfig();
			if (mainJson != null) {
				// The pushRegistration array is read from app, and the Activity is handed through
				// to the push providers together with it.
				JSONArray pushArray = mainJson.getJSONObject(APP_KEY).getJSONArray(PUSH_KEY);
				PushManager.getInstance().initProviders(activity, pushArray);
			} else {
				Logger.error(TAG, "Push Notification initialization error: main json is null");
			}
		} catch (JSONException e) {
			Logger.error(TAG, "Push notification initialization failed.");
			e.printStackTrace();
		}
	}
	
	public static void initSdk(Context context) {
		if (context != null) {
			// Indexing receives the whole config, not just a module entry.
			ModuleIndexer.getInstance(context).startIndexing(AppSession.getInstance().getConfig());
		}
	}
}
