package com.quarerex.majordomo.core.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

/**
 * The install's two keys, made at random on first use and kept in private preferences, so they
 * stay the same for as long as the app is installed.
 */
public class EncryptionKeys {

	private static final String PREFS_NAME = "encryption_keys";
	private static final String KEY = "key";
	private static final String MASTER_KEY = "masterKey";

	public static String getKey(Context context) {
		return getOrCreate(context, KEY);
	}

	public static String getMasterKey(Context context) {
		return getOrCreate(context, MASTER_KEY);
	}

	/**
	 * synchronized, so two first calls in one process can't store two different values.
	 */
	private static synchronized String getOrCreate(Context context, String name) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String value = prefs.getString(name, null);
		if (value == null) {
			byte[] bytes = new byte[32];
			new SecureRandom().nextBytes(bytes);
			// 32 random bytes become 44 Base64 characters with no line breaks.
			value = Base64.encodeToString(bytes, Base64.NO_WRAP);
			// commit stores the key before it is returned and used.
			prefs.edit().putString(name, value).commit();
		}
		return value;
	}
}
