package com.quarerex.majordomo.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quarerex.majordomo.support.AppConfig;
import com.quarerex.majordomo.support.HeaderColors;
import com.quarerex.majordomo.support.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the running app shares: the context, the loaded config, the current module, the request
 * queue, styles and fonts, and the action bar of the screen on top.
 */
public class AppSession {

	private static final String TAG = AppSession.class.getSimpleName();
	/**
	 * saveState and restoreState use these Bundle keys. Renaming them loses state saved under the
	 * old names.
	 */
	private static final String CONFIG_KEY = "sessionConfig";
	private static final String CURRENT_MODULE_KEY = "sessionCurrentModule";

	/** Images are kept in memory and on disk. */
	public static final DisplayImageOptions IMAGE_OPTIONS = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	/**
	 * Created on the first getInstance call. The method is synchronized, so only one instance is
	 * made.
	 */
	private static AppSession instance = null;

	/**
	 * Must be set before getRequestQueue, getTypeface or applyActionBarColor is used.
	 */
	private Context context;
	private JSONObject config;
	/**
	 * Stays -1 until it is set or restored.
	 */
	private int currentModule = -1;
	private RequestQueue requestQueue;
	private ActionBar actionBar;
	private Activity actionBarActivity;
	private boolean loading;
	private final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

	public static synchronized AppSession getInstance() {
		if (instance == null) {
			instance = new AppSession();
		}
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public JSONObject getConfig() {
		return config;
	}

	public void setConfig(JSONObject config) {
		this.config = config;
	}

	/** The module to open first; -1 for none. */
	public int getCurrentModule() {
		return currentModule;
	}

	public void setCurrentModule(int currentModule) {
		this.currentModule = currentModule;
	}

	public synchronized RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			// The application context is used so the queue holds no activity.
			requestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return requestQueue;
	}

	private JSONObject appJson() {
		return config == null ? null : config.optJSONObject(AppConfig.KEY_APP);
	}

	/** The app's style from the config; empty when it has none. */
	public JSONObject getStyle() {
		JSONObject app = appJson();
		JSONObject style = app == null ? null : app.optJSONObject("style");
		// A new empty object each time, so writing to it changes nothing kept.
		return style == null ? new JSONObject() : style;
	}

	/** A copy of the app's style with the module's style laid over it; never null. */
	public JSONObject getMergedStyle(JSONObject moduleStyle) {
		return merge(getStyle(), moduleStyle);
	}

	/**
	 * Like getMergedStyle, with the app style's section for the module type (such as "gallery")
	 * laid over the app style first.
	 */
	public JSONObject getMergedModuleStyle(JSONObject moduleStyle, String moduleType) {
		JSONObject typeStyle = getStyle().optJSONObject(moduleType);
		// The app style comes first, then its section for the type, then the module style, each
		// laid over the one before.
		return merge(merge(getStyle(), typeStyle), moduleStyle);
	}

	private static JSONObject merge(JSONObject base, JSONObject overlay) {
		try {
			// base is copied through its string, so the app's style is not the object being
			// merged. A failed copy gives an empty style.
			return AppConfig.mergeJson(new JSONObject(base.toString()), overlay);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	/** The font of that name from the app's assets (fonts/ first), or the default one. */
	public Typeface getTypeface(String name) {
		// Fallbacks to DEFAULT are cached too, so each name is searched only once.
		Typeface typeface = typefaces.get(name);
		if (typeface == null) {
			for (String path : new String[] {"fonts/" + name, name}) {
				try {
					// The first path that loads wins. A missing asset throws and the next path is
					// tried.
					typeface = Typeface.createFromAsset(context.getAssets(), path);
					break;
				} catch (RuntimeException e) {
					Logger.debug(TAG, "No font at " + path);
				}
			}
			if (typeface == null) {
				typeface = Typeface.DEFAULT;
			}
			typefaces.put(name, typeface);
		}
		return typeface;
	}

	/** Id of the app's login module (app.login); -1 when there is none. */
	public int getLoginModule() {
		JSONObject app = appJson();
		return app == null ? -1 : app.optInt(AppConfig.KEY_LOGIN, -1);
	}

	public boolean isLoading() {
		return loading;
	}

	/** Shows the progress indicator of the screen on top. */
	public void showLoading() {
		setLoading(true);
	}

	public void hideLoading() {
		setLoading(false);
	}

	private void setLoading(boolean loading) {
		this.loading = loading;
		// Only an ActionBarActivity has the support progress bar. Otherwise only the flag changes.
		if (actionBarActivity instanceof ActionBarActivity) {
			((ActionBarActivity) actionBarActivity).setSupportProgressBarIndeterminateVisibility(loading);
		}
	}

	public ActionBar getActionBar() {
		return actionBar;
	}

	public void setActionBar(ActionBar actionBar, Activity activity) {
		this.actionBar = actionBar;
		this.actionBarActivity = activity;
	}

	public void setActionBarTitle(String title) {
		if (actionBar != null && title != null) {
			actionBar.setTitle(title);
		}
	}

	/** Colours the action bar with the header colour of the app's style. */
	public void applyActionBarColor() {
		if (actionBar != null) {
			actionBar.setBackgroundDrawable(new ColorDrawable(HeaderColors.getHeaderBackgroundColor(context)));
		}
	}

	public void saveState(Bundle outState) {
		if (config != null) {
			// The config is saved only once loaded. The current module is always saved.
			outState.putString(CONFIG_KEY, config.toString());
		}
		outState.putInt(CURRENT_MODULE_KEY, currentModule);
	}

	/** Puts back what saveState kept, after the process was recreated. */
	public void restoreState(Bundle savedState, Context context) {
		setContext(context);
		String savedConfig = savedState.getString(CONFIG_KEY);
		if (savedConfig != null) {
			config = AppConfig.parseJson(savedConfig);
		}
		// When the key is absent, currentModule keeps its present value.
		currentModule = savedState.getInt(CURRENT_MODULE_KEY, currentModule);
	}
}
