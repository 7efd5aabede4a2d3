package com.quarerex.majordomo.analytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One analytics service, set up from its entry in the config's app.analytics.
 */
public interface AnalyticsProvider 
{
	/**
	 * Reads the provider's settings from its app.analytics entry; a malformed entry throws
	 * JSONException.
	 */
	public void init(JSONObject data) throws JSONException;

	/** Records what the user opened. */
	public void track(UserIdentity id);

	/** Names the logged-in user. */
	public void setUserName(String userName);

	/** Sends what is pending. */
	public void flush();
}
