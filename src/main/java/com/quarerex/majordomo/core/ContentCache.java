package com.quarerex.majordomo.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.quarerex.majordomo.store.manager.DataSource;
import com.quarerex.majordomo.store.manager.DataSourceManager;
import com.quarerex.majordomo.support.Logger;

import java.util.Scanner;

/**
 * Fetched content kept in the current data source's encrypted files, the bundled raw resources as
 * its fallback, and the Last-Modified value of the last fetch.
 */
public class ContentCache {

	private static final String TAG = ContentCache.class.getSimpleName();
	private static final String PREFS_NAME = "content_cache";
	private static final String LAST_UPDATE_KEY = "lastUpdate";

	private static Context context() {
		return AppSession.getInstance().getContext();
	}

	private static SharedPreferences prefs() {
		return context().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static DataSource dataSource() {
		return DataSourceManager.getInstance(context()).getDataSource();
	}

	public static String getLastUpdate() {
		// Gives "" when nothing has been stored.
		return prefs().getString(LAST_UPDATE_KEY, "");
	}

	public static void setLastUpdate(String lastUpdate) {
		// commit writes at once, so the value is stored when this returns.
		prefs().edit().putString(LAST_UPDATE_KEY, lastUpdate).commit();
	}

	public static void clearLastUpdate() {
		prefs().edit().remove(LAST_UPDATE_KEY).commit();
	}

	/**
	 * The content cached under key, else the bundled raw resource (0: none), else null. A null key
	 * reads the bundled resource only.
	 */
	public static String getCachedContent(String key, int rawResource) {
		if (key != null) {
			try {
				String cached = dataSource().getString(key);
				// An empty cached string counts as missing, so the bundled resource is read
				// instead.
				if (cached != null && !cached.isEmpty()) {
					return cached;
				}
			} catch (Exception e) {
				// Any failure reading the cache is treated like a miss.
				Logger.debug(TAG, "Nothing cached under " + key + ": " + e.getMessage());
			}
		}
		return rawResource == 0 ? null : readRaw(rawResource);
	}

	public static void putCachedJson(String key, String json) {
		try {
			dataSource().putString(key, json);
		} catch (Exception e) {
			Logger.error(TAG, "Can't cache " + key + ": " + e.getMessage());
		}
	}

	public static void clearCachedJson(String key) {
		dataSource().deleteString(key);
	}

	private static String readRaw(int rawResource) {
		// With the "\\A" delimiter, next() returns the whole stream. An empty resource gives "".
		Scanner scanner = new Scanner(context().getResources().openRawResource(rawResource), "UTF-8").useDelimiter("\\A");
		try {
			return scanner.hasNext() ? scanner.next() : "";
		} finally {
			scanner.close();
		}
	}
}
