/*
 * Handles the server's reply to a registration send. It parses the installation ID from the body,
 * stores it through the provider and logs the reply.
 */
package com.quarerex.majordomo.push;

import android.content.Context;

import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.support.Logger;
import com.quarerex.majordomo.network.SimpleFetchTask;

class GcmRegisterCallback extends SimpleFetchTask {

  private final String registrationId;
  final GcmPushProvider provider;

  GcmRegisterCallback(GcmPushProvider provider, String url) {
    this.provider = provider;
    // Used only in the log line in onResult.
    this.registrationId = url;

  }

  public void onResult(String rawResponse) {
    String installationId = provider.parseInstallationId(rawResponse);
    Context context = AppSession.getInstance().getContext();
    // An empty parsed ID is dropped by storeInstallationId, so a bad reply keeps the earlier one.
    provider.storeInstallationId(context, installationId);
    Logger.info(GcmPushProvider.TAG, "ServerResponse: " + rawResponse);
    Logger.info(GcmPushProvider.TAG, "OnRegistered: " + registrationId);
    Logger.info(GcmPushProvider.TAG, "Installation id: " + installationId);
  }
}
