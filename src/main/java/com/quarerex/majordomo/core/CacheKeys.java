package com.quarerex.majordomo.core;

/**
 * Names under which content is cached.
 */
public class CacheKeys {

	/**
	 * Key of the app config.
	 */
	public static final String CONFIG = "config";
}
