/*
 * Keeps the session cookie encrypted in private shared preferences. Saving encodes the cookie as
 * UTF-8, encrypts it with the key from EncryptionKeys and stores it as Base64; reading reverses
 * these steps. Each stage short-circuits on null or empty input, so a missing cookie reads back as
 * an empty string. Clearing writes "", which decodes to zero bytes and so also gives an empty
 * cookie.
 */
package com.quarerex.majordomo.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.quarerex.majordomo.core.crypto.EncryptionKeys;
import com.quarerex.majordomo.core.crypto.Encryptor;
import com.quarerex.majordomo.support.Logger;

import java.io.UnsupportedEncodingException;

public class SessionCookieStore 
{
	private static final String TAG            = SessionCookieStore.class.getSimpleName();
	private static final String PREFS_NAME     = "session-prefs";
	private static final String COOKIE_KEY     = "sessionCookie";
	private static final String ENCRYPTION_KEY_KEY = "sessionEncryptionKey";
	private static final String CHARSET = "UTF-8";
	
	/**
	 * Returns "" when nothing is stored, when decryption gives null or no bytes, or when UTF-8
	 * decoding fails.
	 */
	public static String getSessionCookie(Context context)
	{
		String cookie = "";
		byte[] bytes = loadCookieBytes(context);
		byte[] decryptedBytes = decrypt(context, bytes);
		if (decryptedBytes != null) {
			try {
				cookie = new String(decryptedBytes, CHARSET);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				Logger.error(TAG, "String encoding not supported: "+ CHARSET);
			}
		}

		return cookie;
	}
	
	/**
	 * A null or empty cookie is ignored rather than stored, so it never overwrites an existing
	 * one; only clearSessionCookie removes it.
	 */
	public static void saveSessionCookie(Context context, String cookie)
	{
		try {
			if (cookie != null && cookie.length() > 0) {
				byte[] bytes = cookie.getBytes(CHARSET);
				byte[] encryptedBytes = encrypt(context, bytes);
				storeCookieBytes(context, encryptedBytes);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			Logger.error(TAG, "String encoding not supported: "+ CHARSET);
		}
	}
	
	public static void clearSessionCookie(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString(COOKIE_KEY, "");
		ed.commit();
	}

	/**
	 * Skips the Encryptor for null or empty input and returns an empty array.
	 */
	private static byte[] decrypt(Context context, byte[] encryptedBytes)
	{
		byte[] bytes = new byte[0];
		if (encryptedBytes != null && encryptedBytes.length > 0) {
			Encryptor encryptor = new Encryptor();
			bytes = encryptor.decrypt(ENCRYPTION_KEY_KEY, EncryptionKeys.getKey(context), encryptedBytes);
		}

		return bytes;
	}

	/**
	 * Returns an empty array for null or empty input, which storeCookieBytes then declines to
	 * write.
	 */
	private static byte[] encrypt(Context context, byte[] bytes)
	{
		byte[] encryptedBytes = new byte[0];
		if (bytes != null && bytes.length > 0) {
			Encryptor encryptor = new Encryptor();
			encryptedBytes = encryptor.encrypt(ENCRYPTION_KEY_KEY, EncryptionKeys.getKey(context), bytes);
		}

		return encryptedBytes;
	}
	
	private static void storeCookieBytes(Context context, byte[] cookieBytes)
	{
		// Empty ciphertext is not written, so any earlier value stays in place.
		if (cookieBytes != null && cookieBytes.length > 0) {
			String base64Cookie = Base64.encodeToString(cookieBytes, Base64.DEFAULT);
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = prefs.edit();
			ed.putString(COOKIE_KEY, base64Cookie);
			ed.commit();
		}
	}

	private static byte[] loadCookieBytes(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String base64Cookie = prefs.getString(COOKIE_KEY, "");
		// Decoding the default "" gives an empty array, which decrypt turns into no cookie.
		return Base64.decode(base64Cookie, Base64.DEFAULT);
	}
}
