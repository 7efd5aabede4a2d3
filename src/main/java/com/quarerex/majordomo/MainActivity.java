/*
 * Runs the splash screen's startup sequence. onCreate records the start time and starts
 * ConfigSetupTask, whose background setup restores services, the start module and the screen size.
 * setupNetwork then fetches the config, and both response listeners feed handleConfigResponse.
 * That method either finishes the activity or starts the services and then the AppLoadTask delay.
 * onStop cancels a running delay, and onRestart starts it again.
 */
package com.quarerex.majordomo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.Display;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.android.volley.Response;
import com.quarerex.ais.R;
import com.quarerex.majordomo.core.AppConfig;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.core.ContentCache;
import com.quarerex.majordomo.data.core.AccountException;
import com.quarerex.majordomo.store.manager.DataSource;
import com.quarerex.majordomo.store.manager.DataSourceManager;
import com.quarerex.majordomo.support.Logger;
import com.quarerex.majordomo.support.ServiceInitializer;
import com.quarerex.majordomo.support.ViewStyler;
import com.quarerex.majordomo.login.LoginManager;
import com.quarerex.majordomo.login.UserStore;
import com.quarerex.majordomo.network.RequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash activity: loads the app configuration and finishes once the delay has elapsed.
 * 
 * The module to open after loading is read from the 'startModule' extra (an integer given as string).
 * If omitted or not a number, no module is selected.
 *
 */
public class MainActivity extends FragmentActivity implements DialogInterface.OnDismissListener {
	final String logTag = MainActivity.class.getSimpleName();

	int moduleId = -1;

	/**
	 * Taken in onCreate. The delay ends AppConfig.timeoutMillis after this time, so setup and the
	 * config request count toward it. For example, with a 3000 ms timeout and a 2000 ms load,
	 * about 1000 ms of waiting remain.
	 */
	private long startTime;

	private Context appContext;

	private SetupTask setupTask = null;
	private DelayTask delayTask = null;

	/**
	 * When true, onConfigLoaded starts no delay; only setDelayDone sets it.
	 */
	boolean delayDone = false;

	/** Set when onStop cancelled a running delay, so onRestart starts it again. */
	private boolean delayCancelled = false;

	/**
	 * Gets the response body, or null from the error listener. A null result from loadConfig
	 * finishes the splash screen. A JSONException from onConfigLoaded is only printed, and in that
	 * case no delay starts.
	 */
	final void handleConfigResponse(String result) {
		Pair<JSONObject, Boolean> config = com.quarerex.majordomo.support.AppConfig.loadConfig(result, appContext, RequestHelper.getLastModified());
		if (config == null) {
			finish();
		} else {
			try {
				onConfigLoaded(config.first, config.second);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets the module to -1 first, so a missing, empty or non-numeric extra selects none. For
	 * example, "12" selects module 12, while "abc" is logged and leaves -1.
	 */
	final void readStartModule() {
		AppSession.getInstance().setCurrentModule(-1);
		Intent intent = getIntent();
		if (intent == null || intent.getExtras() == null) {
			return;
		}
		String module = intent.getStringExtra("startModule");
		if (module != null && !module.isEmpty()) {
			try {
				int moduleId = Integer.valueOf(module);
				AppSession.getInstance().setCurrentModule(moduleId);
			} catch (NumberFormatException e) {
				Logger.error(logTag, e.getMessage());
			}
		}
	}

	final void tryUpdateScreenSize() {
		try {
			updateScreenSize();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void initServices() {
		registerActivity();
		initSession();
		initAccount();
	}

	private void registerActivity() {
		AppSession.getInstance().setContext(this);
	}

	/**
	 * Opens the data source for a null session; an AccountException is only logged, so startup
	 * goes on.
	 */
	private void initSession() {
		// Initialize DataSourceManager
		DataSourceManager.getInstance(MainActivity.this).switchDataSource(null);
		DataSource ds = DataSourceManager.getInstance(MainActivity.this).getDataSource();
		try {
			ds.open();
		} catch (AccountException e) {
			Logger.error(logTag, e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * An active user who did not choose to stay logged in has the session cleared. One who did is
	 * switched to the data source for the stored cookie. With no active user, the source opened by
	 * initSession stays.
	 */
	private void initAccount() {
		// Initialize user
		if (UserStore.hasActiveUser() && !LoginManager.isKeepMeLoggedIn()) {
			clearSession();
		} else if (UserStore.hasActiveUser() && LoginManager.isKeepMeLoggedIn())	{
			String sessionCookie = UserStore.getSessionCookie();
			DataSourceManager.getInstance(MainActivity.this).switchDataSource(sessionCookie);
			DataSource ds = DataSourceManager.getInstance(MainActivity.this).getDataSource();
			try {
				ds.open();
			} catch (AccountException e) {
				Logger.error(logTag, e.getMessage());
				e.printStackTrace();
			}
		}
	}

	private void clearSession() {
		ContentCache.clearLastUpdate();
		UserStore.clearSessionCookie();
		RequestHelper.setCookie("");
		RequestHelper.setLastModified("");
	}

	/**
	 * Runs after setup, so the cookie and the last-update time come from the session as
	 * initAccount left it. appContext is set here, before the fetch whose response
	 * handleConfigResponse passes it on.
	 */
	final void setupNetwork() {
		String lastUpdate = ContentCache.getLastUpdate();

		RequestHelper.setCookie(UserStore.getSessionCookie());
		RequestHelper.setLastModified(lastUpdate);

		appContext = this;

		// Init cookie manager
		CookieSyncManager.createInstance(appContext);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		RequestHelper.fetch(this.createSuccessListener(), this.createErrorListener());
	}

	private Response.Listener createSuccessListener() {
		return new JsonSuccessListener(this);
	}

	private Response.ErrorListener createErrorListener() {
		return new JsonErrorListener(this);
	}

	@SuppressLint("NewApi")
	private void updateScreenSize() {
		int deviceWidth;
		int deviceHeigth;
		// Display.getSize exists only from API 13; older devices use getWidth and getHeight.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			getWindowManager().getDefaultDisplay().getSize(size);
			deviceWidth = size.x;
			deviceHeigth = size.y;
		} else {
			Display display = getWindowManager().getDefaultDisplay();
			deviceWidth = display.getWidth();
			deviceHeigth = display.getHeight();
		}

		ViewStyler.setScreenSize(deviceWidth, deviceHeigth);
	}

	/**
	 * Always measures from the onCreate time. After onRestart, if the timeout has already passed,
	 * runDelay skips its loop and finishes at once.
	 */
	private void startDelayTask() {
		delayTask = new AppLoadTask(this);
		delayTask.execute(new Long[]{startTime, AppConfig.timeoutMillis});
	}

	public void setDelayDone() {
		delayDone = true;
	}

	public void onConfigLoaded(JSONObject result, boolean initializeSdk) throws JSONException {
		// Initialize the SDK if requested
		if (initializeSdk) {
			ServiceInitializer.initSdk(this);
		}

		// Init analytics
		ServiceInitializer.initAnalytics();

		// Init push notifications
		ServiceInitializer.initPushNotifications(this);

		if (!delayDone) {
			startDelayTask();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		startTime = System.currentTimeMillis();

		setupTask = new ConfigSetupTask(this);
		// The setup task restores the user session before the config request is sent
		setupTask.execute(new Void[0]);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Starts a delay whatever the value of delayDone.
		startDelayTask();
	}

	@Override
	protected void onStop() {
		super.onStop();

		AppSession.getInstance().setCurrentModule(-1);

		// Cancelling stops navigation and finish when the activity leaves the screen before the
		// delay ends; onRestart starts the delay again.
		if (delayTask != null) {
			// cancel(true) interrupts the sleeping task, and AsyncTask then skips onPostExecute,
			// so onDelayFinished never runs. It returns false if the task had already finished,
			// and then onRestart starts nothing.
			delayCancelled = delayTask.cancel(true);
			delayTask = null;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A delay cancelled by onStop starts again, with the start module onStop reset.
		if (delayCancelled) {
			delayCancelled = false;
			readStartModule();
			startDelayTask();
		}
	}
}
