/*
 * Runs device registration in an AsyncTask background thread. On success it sends the new ID to
 * the server and caches it. An IOException is only logged and leaves the cache empty, so the next
 * initialize tries again.
 */
package com.quarerex.majordomo.push;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.support.Logger;

import java.io.IOException;

class GcmRegisterTask extends AsyncTask<Object, Object, String> {

  final GcmPushProvider provider;

  GcmRegisterTask(GcmPushProvider provider) {
    this.provider = provider;
  }

  protected String registerDevice(Object... params) {
    String msg = "";
    try {
      Context context = AppSession.getInstance().getContext();

      // Creates the shared instance if initialize has not set it.
      if (provider.gcmInstance == null) {
        provider.gcmInstance = GoogleCloudMessaging.getInstance(context);
      }
      // A blocking network call, which is why it runs from doInBackground.
      String registrationId = provider.gcmInstance.register("YOUR_GCM_SENDER_ID");

      msg = "Device registered, registration ID=" + registrationId;
      Logger.info(GcmPushProvider.TAG, msg);

      provider.sendRegistrationToServer(registrationId);
      provider.storeRegistrationId(context, registrationId);
    } catch (IOException ex) {
      msg = "Error :" + ex.getMessage();
      Logger.error(GcmPushProvider.TAG, msg);
    }
    // Always returns null. The outcome shows only in the log and in the stored preferences.
    return null;

  }

  @Override
  protected String doInBackground(Object... params) {
    return registerDevice((Object[]) params);
  }
}
