package com.quarerex.majordomo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.quarerex.majordomo.push.PushManager;
import com.parse.ParseInstallation;

/**
 * Receives push intents: registration broadcasts go to the push manager, everything else is handed
 * to GCMIntentService under a wake lock.
 */
public class GCMBroadcastReceiver extends WakefulBroadcastReceiver {

	private static final String C2DM_REGISTRATION_ACTION = "com.google.android.c2dm.intent.REGISTRATION";

	@Override
	public void onReceive(Context context, Intent intent) {
		ComponentName comp = new ComponentName(context.getPackageName(), GCMIntentService.class.getName());

		// Handle registration action
		if (intent.getAction().equals(C2DM_REGISTRATION_ACTION)) {

			// Pass the registration id to the push manager
			if (intent.getExtras() != null) {
				// The extra may be absent, so register can receive null.
				String registrationId = intent.getExtras().getString("registration_id");
				PushManager.getInstance().register(registrationId);
			}

			try {
				// Any failure reading the stored token is swallowed so registration handling never
				// throws.
				String deviceToken = ParseInstallation.getCurrentInstallation().getString("deviceToken");
				if (deviceToken != null && !deviceToken.isEmpty()) {
					// Stop the broadcast once a device token is known
					abortBroadcast();
				}
			} catch (Exception e) {
			}
		} else {
			// Forward the message to GCMIntentService, holding a wake lock
			GCMBroadcastReceiver.startWakefulService(context, intent.setComponent(comp));

			// Other receivers never see forwarded messages.
			abortBroadcast();
		}
	}
}
