package com.quarerex.majordomo.loader.store;

import com.quarerex.majordomo.support.WebUtils;

import java.util.HashMap;

/**
 * Holds a shared static map from each URL's WebUtils.md5 digest to its cached result text. The map
 * is common to every caller.
 */
public class ValueCache {

	private static HashMap<String, String> values = new HashMap<String, String>();
	
	public static String get(String url) {
		String result = null;
		// A null URL yields null, the same as a cache miss.
		if (null != url) {
			String crc = WebUtils.md5(url);
			result = values.get(crc);
		}
		return result;
	}
	
	public static void clear() {
		values.clear();
	}

	public static void put(String url, String result) {
		// A null URL or result is silently dropped, so null is never stored.
		if (null != url && null != result) {
			String crc = WebUtils.md5(url);
			values.put(crc, result);
		}
	}
	
}
