/*
 * Keeps one process-wide registry of analytics providers keyed by type name. initProviders walks
 * an array of config objects, reads each one's type and hands the whole object to initProvider,
 * which knows only the mixpanel type; other types are skipped silently. getProvider and
 * getProviders read from the map afterwards, so they return nothing until initProviders has run.
 */
package com.quarerex.majordomo.analytics;

import com.quarerex.majordomo.support.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manage the enumeration and configuration of the analytics providers
 * 
 */
public class AnalyticsManager 
{
	private final static String TAG = AnalyticsManager.class.getSimpleName();
	public static final String MIXPANEL = "mixpanel";
	private static AnalyticsManager instance = null;
	private Map providers = new HashMap();
	
	private AnalyticsManager()
	{
		
	}
	
	public static AnalyticsManager getInstance()
	{
		if (instance == null)
		{
			instance = new AnalyticsManager();
		}
		
		return instance;
	}
	
	/**
	 * Create the provider specified by type with the options in the
	 * JSONObject
	 * @param type
	 * @param data
	 * @throws JSONException
	 */
	@SuppressWarnings("unchecked")
	private void initProvider(String type, JSONObject data) throws JSONException 
	{		
		if (type.equals(MIXPANEL))
		{
			AnalyticsProvider provider = new MixpanelProvider();
			// A second mixpanel config replaces the earlier entry under the same key.
			providers.put(MIXPANEL, provider);
			provider.init(data);
		}
		
	}
	
	public AnalyticsProvider getProvider(String type)
	{
		AnalyticsProvider result = null;
		if (providers.containsKey(type))
		{
			result = (AnalyticsProvider) providers.get(type);
		}
		return result;
	}
	
	public void initProviders(JSONArray providerConfigs) 
	{
		JSONObject current = null;
		for  ( int i = 0 ; i  < providerConfigs.length() ; i++)
		{
			try 
			{
				current =  providerConfigs.getJSONObject(i);
				// A config without a type, or an entry that is not an object, raises
				// JSONException; it is logged with its position and the loop goes on with the next
				// entry.
				initProvider(current.getString("type"), current );
				
			}
			catch (JSONException e) 
			{
				Logger.error(TAG, "Couldn't initialize analytics provider number '" + i+"'");
				e.printStackTrace();
			}
		}
		
	}

	public ArrayList getProviders() 
	{
		ArrayList result = new ArrayList();
		// Keys are copied to an array and each is looked up again; the order follows the HashMap,
		// not the config array.
		Object[] names = providers.keySet().toArray();
		for (int i = 0 ; i < names.length; i++)
		{
			AnalyticsProvider pr = getProvider( (String) names[i]);
			if (pr != null) result.add( pr );
		}
		return result;
	}

}
