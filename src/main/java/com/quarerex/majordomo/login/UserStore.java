/*
 * Tracks the active user in a static ActiveUser cache backed by private shared preferences, along
 * with the last user name that logged in. The session cookie from SessionCookieStore decides
 * whether a user counts as active: restoreActiveUser and hasActiveUser rebuild the cache from the
 * saved name only while a cookie exists. setActiveUser writes the name and cookie together.
 * clearActiveUser drops only the name and the cache; the cookie is cleared separately through
 * clearSessionCookie. Methods that touch storage without a Context parameter take the context from
 * AppSession.
 */
package com.quarerex.majordomo.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.quarerex.majordomo.core.AppSession;

public class UserStore
{
	public static final String LAST_USER_KEY   = "lastUser";
	public static final String ACTIVE_USER_KEY = "activeUser";
	private static final String PREFS_NAME     = "userPrefs";
	
	/**
	 * Null means the user was never loaded or has been cleared; hasActiveUser reloads it on
	 * demand.
	 */
	private static ActiveUser current = null;
	
	/**
	 * With no cookie, the saved name is erased and the cache set to null. With a cookie but an
	 * empty name, the cache is left as it was.
	 */
	public static void restoreActiveUser(Context context)
	{
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		String username = prefs.getString(ACTIVE_USER_KEY, "");
		String cookie   = SessionCookieStore.getSessionCookie(context);
		
		if (cookie.isEmpty()) {
			ed.putString(ACTIVE_USER_KEY, "");
			ed.commit();
			current = null;
		} else if (!username.isEmpty()) {
			current = new ActiveUser();
			current.setUserName(username);
		}
	}

	public static void saveLastUser(String username) {
		Context context = AppSession.getInstance().getContext();
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString(LAST_USER_KEY, username);
		ed.commit();
	}
	
	/**
	 * A null or empty cookie leaves any previously stored cookie in place, because
	 * saveSessionCookie ignores it.
	 */
	public static void setActiveUser(String username, String password, String cookie)
	{
		Context context = AppSession.getInstance().getContext();
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString(ACTIVE_USER_KEY, username);
		ed.commit();
		SessionCookieStore.saveSessionCookie(context, cookie);
		current = new ActiveUser();
		current.setUserName(username);
	}
	
	/**
	 * Returns true whenever the cache is set, without checking the cookie again. Otherwise a
	 * stored cookie rebuilds the cache from the saved name, which may be empty.
	 */
	public static boolean hasActiveUser()
	{
		boolean hasUser = true;
		if (current == null) {
			Context context = AppSession.getInstance().getContext();
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			String cookie   = SessionCookieStore.getSessionCookie(context);
			if (!cookie.isEmpty()) {
				current = new ActiveUser();
				current.setUserName(prefs.getString(ACTIVE_USER_KEY, ""));
			} else {
				hasUser = false;
			}
		}
		
		return hasUser;
	}
	
	/**
	 * Reads only the cache, so it returns "" until setActiveUser, restoreActiveUser or
	 * hasActiveUser has filled it.
	 */
	public static String getActiveUserName() {
		return current != null ? current.getUserName() : "";
	}
	
	/**
	 * Leaves the session cookie in place, so a later hasActiveUser would rebuild a user with an
	 * empty name unless clearSessionCookie is also called.
	 */
	public static void clearActiveUser()
	{
		Context context = AppSession.getInstance().getContext();
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putString(ACTIVE_USER_KEY, "");
		ed.commit();
		current = null;
	}
	
	public static String getSessionCookie() {
		return SessionCookieStore.getSessionCookie(AppSession.getInstance().getContext());
	}
	
	public static void clearSessionCookie() {
		SessionCookieStore.clearSessionCookie(AppSession.getInstance().getContext());
	}

	/**
	 * Returns "" when no login has been recorded yet.
	 */
	public static String getLastUser() {
		Context context = AppSession.getInstance().getContext();
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		return prefs.getString(LAST_USER_KEY, "");
	}
}
