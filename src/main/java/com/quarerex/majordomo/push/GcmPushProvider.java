/*
 * Registers the device with Google Cloud Messaging and reports the registration ID to a configured
 * push URL. The ID is cached in private shared preferences together with the app version code; a
 * version change makes the cached ID count as empty, so registration runs again. configure must
 * set the URL before register or refresh will send anything. initialize starts a background
 * registration when no valid cached ID exists. The server reply carries an installation ID, which
 * is stored and appended as a query parameter on later sends.
 */
package com.quarerex.majordomo.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.support.Logger;
import com.quarerex.majordomo.network.HttpHelper;
import com.quarerex.majordomo.network.SimpleFetchTask;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmPushProvider implements PushProvider {

  /**
   * Shared with GcmRegisterTask, which creates it itself if initialize has not run.
   */
  GoogleCloudMessaging gcmInstance = null;
  public static String TAG = GcmPushProvider.class.getSimpleName();

  private static final String PREFS_NAME = "gcm_shared_prefs";
  private static final String REGISTRATION_ID_KEY = "registration_id";
  private static final String APP_VERSION_KEY = "appVersion";
  private static final String INSTALLATION_ID_KEY = "installationId";

  /**
   * Base URL that the registration ID is appended to; it stays null until configure succeeds.
   */
  private String pushUrl = null;
  /**
   * Last ID read from preferences; empty means none or stale.
   */
  private String registrationId = "";

  private String getStoredInstallationId(Context context) {
    final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
    String installationId = prefs.getString(INSTALLATION_ID_KEY, "");
    if (installationId.isEmpty()) {
      Logger.info(TAG, "Installation id not found.");
      installationId = "";
    }
    return installationId;
  }

  final void storeInstallationId(Context context, String installationId) {
    // An empty ID, which parseInstallationId returns for a bad reply, is not stored, so the last
    // saved value is kept.
    if (installationId.isEmpty()) {
      return;
    }
    final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
    Logger.info(TAG, "Saving installation id");
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(INSTALLATION_ID_KEY, installationId);
    editor.commit();
  }

  private String getStoredRegistrationId(Context context) {
    final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);
    String registrationId = prefs.getString(REGISTRATION_ID_KEY, "");
    if (registrationId.isEmpty()) {
      Logger.info(TAG, "Registration not found.");
      registrationId = "";
    } else {
      
      // A missing version defaults to Integer.MIN_VALUE, which no ordinary version code equals, so
      // such an ID counts as stale.
      int registeredVersion = prefs.getInt(APP_VERSION_KEY, Integer.MIN_VALUE);
      int currentVersion = getAppVersion(context);

      // Example: an ID saved under version 5 reads back as empty after an update to version 6.
      if (registeredVersion != currentVersion) {
        Logger.info(TAG, "App version changed.");
        registrationId = "";
      }
    }
    return registrationId;
  }

  final void storeRegistrationId(Context context, String registrationId) {
    final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, 0);

    int appVersion = getAppVersion(context);
    Logger.info(TAG, "Saving regId on app version " + appVersion);

    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(REGISTRATION_ID_KEY, registrationId);
    // The version is saved with the ID so that getStoredRegistrationId can detect upgrades.
    editor.putInt(APP_VERSION_KEY, appVersion);
    editor.commit();
  }

  void sendRegistrationToServer(String registrationId) {

    if (this.pushUrl != null) {
      // The ID is appended with no separator. For example, a base ending in "?reg=" plus "abc"
      // gives "...?reg=abc".
      String pushUrl = new StringBuilder(this.pushUrl).append(registrationId).toString();

      Logger.info(TAG, "sending registeration to examplesoft url: " + this.pushUrl);
      // The callback stores the installation ID found in the server's reply.
      SimpleFetchTask getTask = new GcmRegisterCallback(this, registrationId);
      HttpHelper.runTask(appendInstallationId(pushUrl), getTask);
    } else {
      Logger.error(TAG, "push registration url missing!");
    }
  }

  private static int getAppVersion(Context context) {
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      return packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      // A lookup failure is wrapped in an unchecked exception, so callers handle no checked
      // exception.
      throw new RuntimeException("Could not get package name: " + e);
    }
  }

  private String appendInstallationId(String url) {
    Context context = AppSession.getInstance().getContext();
    String installationId = getStoredInstallationId(context);
    if (!installationId.isEmpty()) {
      // Example: "u?reg=abc" with installation ID 7 becomes "u?reg=abc&installationId=7". The "&"
      // relies on the URL already having a query string.
      url = String.format("%s&%s=%s", url, INSTALLATION_ID_KEY, installationId);
    }
    return url;
  }

  private void registerInBackground() {
    // Registration uses the network, so it runs in an AsyncTask off the main thread.
    new GcmRegisterTask(this).execute(null, null, null);
  }

  /*****************
   * PushProvider Interface Methods
   *******************/

  @Override
  public void initialize() {
    gcmInstance = GoogleCloudMessaging.getInstance(AppSession.getInstance().getContext());
    registrationId = getStoredRegistrationId(AppSession.getInstance().getContext());

    // Only a missing or stale ID starts registration. A valid cached ID is not re-sent here;
    // refresh does that.
    if (registrationId.isEmpty()) {
      registerInBackground();
    }
  }

  @Override
  public void register(String registrationID) {

    if (this.pushUrl != null) {
      Context context = AppSession.getInstance().getContext();
      // The ID passed in is used only when no valid ID is cached, so repeated calls send it once
      // per app version.
      registrationId = getStoredRegistrationId(context);

      if (registrationId.isEmpty()) {
        sendRegistrationToServer(registrationID);
        // The ID is stored whatever the server replies, so register will not send it again for
        // this version.
        storeRegistrationId(context, registrationID);
      }
    }
  }

  @Override
  public void configure(JSONObject config) throws JSONException {

    // getString throws JSONException when "url" is missing, and pushUrl then keeps its previous
    // value.
    pushUrl = config.getString("url");
  }

  @Override
  public void refresh() {
    
    if (this.pushUrl != null){
    registrationId = getStoredRegistrationId(AppSession.getInstance().getContext());

    // Re-sends the cached ID, which also carries the current installation ID. Nothing is sent when
    // no valid ID is cached.
    if (! registrationId.isEmpty()) {
        sendRegistrationToServer(registrationId);
      }
    }
  }

  final String parseInstallationId(String rawResponse) {
    String id = "";

    // Malformed JSON or a missing installationId key gives an empty string, which
    // storeInstallationId ignores.
    try {
      JSONObject json = new JSONObject(rawResponse);
      id = json.getString(INSTALLATION_ID_KEY);
    } catch (JSONException e) {
    }
    return id;
  }
}
