/*
 * Lazily created singleton that holds push providers by type key. getInstance registers a
 * GcmPushProvider under "openratio" when it first builds the instance. initProviders configures
 * and initializes the provider named by each config entry's type, but only when Play services are
 * available and AppConfig.cacheEnabled is set. register and refresh forward to that default
 * provider.
 */
package com.quarerex.majordomo.push;

import android.app.Activity;

import com.quarerex.majordomo.core.AppConfig;
import com.quarerex.majordomo.support.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushManager {

  private static PushManager instance;
  private static final String TAG = PushManager.class.getSimpleName();
  public static final String DEFAULT_PROVIDER_KEY = "openratio";

  private Map providers;;

  private PushManager() {
    providers = new HashMap();
  }

  public static PushManager getInstance() {
    if (instance == null) {
      instance = new PushManager();
      // The default provider is added as soon as the instance is built, so every later lookup of
      // the default key finds it.
      instance.createDefaultProvider();
    }
    return instance;
  }

  private void dispatchConfig(String type, JSONObject data) throws JSONException {
    PushProvider provider = (PushProvider) providers.get(type);
    // A config type with no registered provider is ignored without any log.
    if (provider != null) {
      // configure runs before initialize so that the provider has its URL before it registers.
      provider.configure(data);
      provider.initialize();
    }
  }

  private void createDefaultProvider() {
    GcmPushProvider provider = new GcmPushProvider();
    providers.put(DEFAULT_PROVIDER_KEY, provider);
  }

  public void initProviders(Activity context, JSONArray providerConfigs) {
    // Setup is skipped entirely when either check fails; checkPlayServices may also show a dialog.
    if (!PlayServicesUtil.checkPlayServices(context) || !AppConfig.cacheEnabled) {
      return;
    }

    for (int i = 0; i < providerConfigs.length(); i++) {
      // Each entry is handled on its own, so a bad entry is logged and the loop goes on.
      try {
        JSONObject data = providerConfigs.getJSONObject(i);
        String type = data.getString("type");
        dispatchConfig(type, data);
      } catch (JSONException e) {
        Logger.error(TAG, "Couldn't initialize push notification provider number '" + i + "'");
        e.printStackTrace();
      }
    }
  }

  public void register(String registrationID) {
    GcmPushProvider provider = (GcmPushProvider) providers.get(DEFAULT_PROVIDER_KEY);
    provider.register(registrationID);
  }

  public void refresh(){
    GcmPushProvider provider = (GcmPushProvider) providers.get(DEFAULT_PROVIDER_KEY);
    provider.refresh();
  }
  
  public PushProvider getProvider(String type) {
    // Returns null for a type that was never registered.
    return providers.containsKey(type) ? (PushProvider) providers.get(type) : null;
  }

  public ArrayList getAllProviders() {

    ArrayList list = new ArrayList();
    // Keys are copied to an array and each is looked up again through getProvider.
    Object[] keys = providers.keySet().toArray();

    for (int i = 0; i < keys.length; i++) {
      PushProvider provider = getProvider((String) keys[i]);
      if (provider != null) {
        list.add(provider);
      }
    }
    return list;
  }
}
