/*
 * Contract for a push service. It is configured with JSON and initialized, then registers or
 * refreshes the device ID with the service.
 */
package com.quarerex.majordomo.push;

import org.json.JSONException;
import org.json.JSONObject;

public interface PushProvider {

  public abstract void initialize();

  public abstract void register(String registrationID);

  public abstract void configure(JSONObject config) throws JSONException;
  
  public abstract void refresh();

}
