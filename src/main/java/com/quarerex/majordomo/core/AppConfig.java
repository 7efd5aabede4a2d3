package com.quarerex.majordomo.core;

/**
 * Build settings of this app. Values that belong to one build are placeholders; a build, run or
 * test sets them.
 */
public class AppConfig {

	/** Host of the app's own API (config, login, push registration). */
	public static String API_HOST = "YOUR_API_HOST";

	/**
	 * PROPERTY_URL is built from these parts, API_HOST and appSlug once, when the class loads.
	 * Changing those fields later leaves it unchanged.
	 */
	public static final String DEVICE_QUERY = "device=android";

	/**
	 * Version 4, matching the /v4/ path of PROPERTY_URL.
	 */
	public static final String API_VERSION_QUERY = "version=4";

	/** Slugline of the app whose config is loaded. */
	public static String appSlug = "YOUR_APP_SLUG";

	/** Where the config is fetched; null when loading is disabled. */
	public static String PROPERTY_URL = "https://" + API_HOST + "/v4/app/getV4FullProperty?"
			+ DEVICE_QUERY + "&" + API_VERSION_QUERY + "&slugline=" + appSlug;

	/** How long the splash shows at least, counted from its start. */
	public static long timeoutMillis = 2000;

	/** When false the bundled config is used and nothing is fetched. */
	public static boolean loadingEnabled = true;

	/** Starts the Parse push service and subscribes to the app's channel. */
	public static boolean sslEnabled = false;

	/** Registers the push providers of the config. */
	public static boolean cacheEnabled = true;
}
