/*
 * Checks whether Google Play services can be used before push setup.
 */
package com.quarerex.majordomo.push;

import android.app.Activity;
import android.app.Dialog;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.quarerex.majordomo.support.Logger;

public class PlayServicesUtil {

  private static final String TAG = PlayServicesUtil.class.getSimpleName();
  private static final int REQUEST_CODE = 9000;

  public static boolean checkPlayServices(Activity context) {
    int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
    // Zero is the Play services success code.
    if (resultCode == 0) {
      return true;
    }

    // A recoverable problem shows a dialog that lets the user resolve it. The method returns false
    // either way.
    if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
      Dialog dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, context, REQUEST_CODE);
      dialog.show();
    } else {
      Logger.info(TAG, "This device is not supported.");
    }
    return false;
  }
}
