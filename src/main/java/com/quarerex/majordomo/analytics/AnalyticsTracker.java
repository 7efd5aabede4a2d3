package com.quarerex.majordomo.analytics;

/**
 * Hands what the app records to every analytics provider that was set up.
 */
public class AnalyticsTracker 
{
	/**
	 * Each call goes to every provider in the order getProviders returns them; a provider that
	 * throws stops the rest.
	 */
	public static void track(UserIdentity id)
	{
		for (Object provider : AnalyticsManager.getInstance().getProviders())
		{
			((AnalyticsProvider) provider).track(id);
		}
	}

	public static void identify(String userName)
	{
		for (Object provider : AnalyticsManager.getInstance().getProviders())
		{
			((AnalyticsProvider) provider).setUserName(userName);
		}
	}

	/**
	 * Only flushes: providers stay with the manager and can go on tracking.
	 */
	public static void shutdown()
	{
		for (Object provider : AnalyticsManager.getInstance().getProviders())
		{
			((AnalyticsProvider) provider).flush();
		}
	}
}
