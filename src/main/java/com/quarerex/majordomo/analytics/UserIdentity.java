/*
 * Holds one mutable id string; MixpanelProvider.track sends it as the event name.
 */
package com.quarerex.majordomo.analytics;

public class UserIdentity 
{
	private String id;

	public UserIdentity(String id)
	{
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
