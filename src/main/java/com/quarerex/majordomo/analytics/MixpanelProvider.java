/*
 * Adapts the Mixpanel client to the AnalyticsProvider interface. init must run first: it reads the
 * token from the config's id field and gets the client for the app context from AppSession. track,
 * flush and setUserName all use that client.
 */
package com.quarerex.majordomo.analytics;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.quarerex.majordomo.core.AppSession;

import org.json.JSONException;
import org.json.JSONObject;

public class MixpanelProvider implements AnalyticsProvider 
{
	private String token = "";
	private MixpanelAPI api;
	private String userName = "Anonymous";
	
	@Override
	public void flush() 
	{
		api.flush();
	}

	@Override
	public void track(UserIdentity id) 
	{
		// The identity's id is sent as the event name with no properties, and the queue is flushed
		// right away.
		api.track(id.getId(), null);
		api.flush();
	}

	@Override
	public void setUserName(String userName) 
	{
		this.userName = userName;
		api.identify(this.userName);
				
		// Enrich
		MixpanelAPI.People people = api.getPeople();
		people.identify( this.userName );
		// The user name also fills the people profile's distinct id and email fields.
		people.set("$distinct_id", this.userName );
		people.set("$email", this.userName );
		
	}

	public MixpanelProvider()
	{
	}

	@Override
	public void init(JSONObject data) throws JSONException 
	{
		token = data.getString("id");
		Context context = AppSession.getInstance().getContext();
		api = MixpanelAPI.getInstance(context, token);			
	}
}
