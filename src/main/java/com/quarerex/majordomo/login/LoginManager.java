/*
 * Runs the login. logIn reads the login URL and slugline from the config's data object. It stores
 * the credentials in static fields and saves the keep-me-logged-in choice to shared preferences.
 * performLogin then posts a JSON request when the network is up, or opens the locally stored
 * encrypted database when it is not. Online results arrive through LoginSuccessHandler and
 * LoginErrorHandler, which call back into notifySuccess, notifyError, unlockDatabase and
 * initUserSession, so the static username, password and loginListener must be set before a
 * response comes back. start only resets user, session and cache state, then reports through a
 * LoginCompleteListener.
 */
package com.quarerex.majordomo.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.volley.Response;
import com.quarerex.ais.R;
import com.quarerex.majordomo.converter.NavigationFactory;
import com.quarerex.majordomo.core.AppConfig;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.core.CacheKeys;
import com.quarerex.majordomo.core.ContentCache;
import com.quarerex.majordomo.store.manager.DataSource;
import com.quarerex.majordomo.store.manager.DataSourceManager;
import com.quarerex.majordomo.store.sqlcipher.PrivateDataSource;
import com.quarerex.majordomo.data.core.AccountException;
import com.quarerex.majordomo.push.PushManager;
import com.quarerex.majordomo.support.Logger;
import com.quarerex.majordomo.support.NetworkHelper;
import com.quarerex.majordomo.network.RequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager
{
	private static final String TAG                    = LoginManager.class.getSimpleName();
	/**
	 * The shared-preference file and key for the keep-me-logged-in flag; saveKeepLoggedIn writes
	 * them and isKeepMeLoggedIn reads them.
	 */
	public static final String  PREFS_NAME             = "login_prefs";
	public static final String  KEEP_ME_LOGGED_IN_KEY  = "keepMeLoggedIn";
	private static final String DATA_KEY               = "data";
	private static final String LOGIN_URL_KEY          = "loginUrl";
	private static final String PASSWORD_KEY           = "password";
	private static final String EMAIL_KEY              = "email";
	private static final String SLUGLINE_KEY           = "slugline";

	/**
	 * Set by logIn and read by notifySuccess and notifyError; while it is null, login results are
	 * dropped.
	 */
	public static LoginListener loginListener = null;
	public static LoginCompleteListener completeListener = null;

	/**
	 * The last credentials passed to logIn. LoginSuccessHandler reads them to record the last user
	 * and build the database key, and the offline path joins them into its key.
	 */
	static String  username = "";
	static String  password = "";
	/**
	 * Mirrors the saved preference; the offline path resets it to false.
	 */
	private static boolean keepMeLoggedIn = false;

	/**
	 * Unlike clearAll, this does not drop the cached config or release the data source, and it
	 * calls the listener on the same thread before returning.
	 */
	public static void start(LoginCompleteListener listener)
	{
		completeListener = listener;
		clearActiveUser();
		clearSession();
		clearCache();
		if (completeListener != null) {
			completeListener.onComplete();
		}
	}

	/**
	 * Parses the cached config into the session, then navigates using app.navigation; for example,
	 * a value of 2 passes module 2's config, 2 and true. A failure to parse the outer config is
	 * thrown to the caller, while a missing navigation entry is only printed.
	 */
	private static void loadOfflineData(DataSource dataSource) throws AccountException, JSONException
	{
		JSONObject data = new JSONObject(dataSource.getString(CacheKeys.CONFIG));
		AppSession.getInstance().setConfig(data);
		try {
			int navigationType = data.getJSONObject("app").getInt("navigation");
			JSONObject module = com.quarerex.majordomo.support.AppConfig.getModule(navigationType);
			NavigationFactory.getInstance().navigate(module, navigationType, true);
		} catch (JSONException e) {e.printStackTrace();}
	}

	private static void performLogin(String loginUrl, JSONObject loginJson)
	{
		// clearAll wipes the previous user's state and releases the data source before the
		// request, so the success handler starts from a fresh source.
		if (NetworkHelper.isNetworkAvailable()) {
			clearAll();
			RequestHelper.post(loginUrl, loginJson, createSuccessListener(), createErrorListener());
		}
		
		else {
			Context context = AppSession.getInstance().getContext();
			// Offline, the database key is always built from the credentials and never from a
			// cookie, so the keep-me-logged-in choice is switched off, shown in a toast and saved.
			if (keepMeLoggedIn) {
				Toast.makeText(context, context.getString(R.string.no_keep_me_logged_id), Toast.LENGTH_SHORT).show();
				keepMeLoggedIn = false;
				saveKeepLoggedIn();
			}

			// Offline: open the locally stored database with the user's credentials.
			if (PrivateDataSource.hasUserDatabase(context)) {
				// A plain concatenation: "user" with password "pass1" gives "userpass1", the same
				// key LoginSuccessHandler uses when the user is not staying logged in.
				String key = username + password;
				DataSourceManager.getInstance(context).switchDataSource(key);
				DataSource source = DataSourceManager.getInstance(context).getDataSource();
				// Opening, session setup and config loading run in that order; both exception
				// types are reported to the listener with the same invalid-credentials message.
				try {
					source.open();
					initUserSession();
					loadOfflineData(source);
				} catch (AccountException e) {
					Logger.error(TAG, "Can't open the encrypted database");
					notifyError("Invalid username/password");
				} catch (JSONException e) {
					Logger.error(TAG, "Can't create the offline json");
					notifyError("Invalid username/password");
				}
			} else {
				notifyError("Invalid username/password");
			}
		}
	}

	/**
	 * If the URL or slugline is empty, nothing else happens beyond the error the getter already
	 * reported. Otherwise the credentials and flag are stored before performLogin, so the
	 * asynchronous handlers can read them.
	 */
	public static void logIn(JSONObject config, String username, String password, boolean keepMeLoggedIn, LoginListener listener)
	{
		// Set first, so errors raised by the getters below already reach this listener.
		loginListener = listener;
		String loginUrl = getLoginUrl(config);
		String slugline = getSlugline(config);
		if (!loginUrl.isEmpty() && !slugline.isEmpty()) {
			JSONObject loginJson = buildLoginJson(username, password, slugline);
			if (config != null) {
				LoginManager.username = username;
				LoginManager.password = password;
				LoginManager.keepMeLoggedIn = keepMeLoggedIn;
				saveKeepLoggedIn();
				performLogin(loginUrl, loginJson);
			}
		}
	}

	/**
	 * Reads the saved preference, not the static field, and returns false if it was never saved.
	 */
	public static boolean isKeepMeLoggedIn()
	{
		Context context = AppSession.getInstance().getContext();
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return prefs.getBoolean(KEEP_ME_LOGGED_IN_KEY, false);
	}

	/**
	 * Returns config.data.loginUrl with the API version and device queries appended, or "" after
	 * notifying the listener when the key is absent.
	 */
	private static String getLoginUrl(JSONObject config)
	{
		String loginUrl = "";
		try {
			loginUrl = config.getJSONObject(DATA_KEY).getString(LOGIN_URL_KEY);
			loginUrl = appendQueryParams(loginUrl);
		} catch (JSONException e) {
			e.printStackTrace();
			notifyError("Log in data: login url missing: " + e.getMessage());
		}

		return loginUrl;
	}

	/**
	 * Returns config.data.slugline, or "" after notifying the listener when it is absent.
	 */
	private static String getSlugline(JSONObject config)
	{
		String slugline = "";
		try {
			slugline = config.getJSONObject(DATA_KEY).getString(SLUGLINE_KEY);
		} catch (JSONException e) {
			e.printStackTrace();
			notifyError("Log in data: slugline missing: " + e.getMessage());
		}

		return slugline;
	}

	/**
	 * If any put fails, the error is reported and null is returned.
	 */
	private static JSONObject buildLoginJson(String username, String password, String slugline)
	{
		JSONObject json = new JSONObject();
        try {
			json.put(EMAIL_KEY, username);
			json.put(PASSWORD_KEY, password);
			json.put(SLUGLINE_KEY, slugline);
		} catch (JSONException e) {
			e.printStackTrace();
			notifyError("Log in data: cannot create login json object: " + e.getMessage());
			json = null;
		}

		return json;
	}

	private static Response.ErrorListener createErrorListener() {
		return new LoginErrorHandler();
	}

	private static Response.Listener createSuccessListener() {
		return new LoginSuccessHandler();
	}
	
	/**
	 * Both notifiers silently drop the message when no listener is registered.
	 */
	static void notifySuccess(String msg) {
		if (loginListener != null) {
			loginListener.onSuccess(msg);
		}
	}
	
	static void notifyError(String msg) {
		if (loginListener != null) {
			loginListener.onError(msg);
		}
	}

	/**
	 * A full reset before an online login. updateEncryptedStore inspects the current data source,
	 * so it runs before closeDatabase releases that source.
	 */
	private static void clearAll() {
		clearActiveUser();
		clearSession();
		clearCache();
		updateEncryptedStore();
		closeDatabase();
	}

	private static void clearActiveUser() {
		UserStore.clearActiveUser();
	}

	/**
	 * Clears both the stored encrypted cookie and the cookie held by RequestHelper.
	 */
	private static void clearSession() {
		UserStore.clearSessionCookie();
		RequestHelper.setCookie(null);
	}

	private static void clearCache() {
		ContentCache.clearLastUpdate();
		RequestHelper.setLastModified(null);
	}

	/**
	 * commit writes synchronously, so isKeepMeLoggedIn sees the new value at once when
	 * LoginSuccessHandler reads it.
	 */
	private static void saveKeepLoggedIn() {
		Context context = AppSession.getInstance().getContext();
		SharedPreferences pref = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit();
		ed.putBoolean(KEEP_ME_LOGGED_IN_KEY, keepMeLoggedIn);
		ed.commit();
	}

	/**
	 * Records the active user together with the cookie RequestHelper holds at that moment, then
	 * calls PushManager's refresh.
	 */
	static void initUserSession() {
		UserStore.setActiveUser(username, password, RequestHelper.getCookie());
		PushManager.getInstance().refresh();
	}

	/**
	 * The cached config JSON is dropped only when the current source is a PrivateDataSource; other
	 * sources keep it.
	 */
	private static void updateEncryptedStore()
	{
		Context context = AppSession.getInstance().getContext();
		DataSource source = DataSourceManager.getInstance(context).getDataSource();
		if (source instanceof PrivateDataSource) {
			ContentCache.clearCachedJson(CacheKeys.CONFIG);
		}
	}

	/**
	 * An AccountException is only printed, so callers go on even when the key fails to open the
	 * source.
	 */
	static void unlockDatabase(String key) {
		DataSourceManager manager = DataSourceManager.getInstance(AppSession.getInstance().getContext());
		manager.switchDataSource(key);
		DataSource source = manager.getDataSource();
		try {
			source.open();
		} catch (AccountException e) {
			e.printStackTrace();
		}
	}

	private static void closeDatabase() {
		DataSourceManager.release(AppSession.getInstance().getContext());
	}

	/**
	 * Expects the stored URL to have no query string of its own, because "?" is always appended.
	 */
	private static String appendQueryParams(String url) {
		String apiVersion = AppConfig.API_VERSION_QUERY;
		String device = AppConfig.DEVICE_QUERY;
		return url +"?"+ apiVersion +"&"+ device;
	}
}
