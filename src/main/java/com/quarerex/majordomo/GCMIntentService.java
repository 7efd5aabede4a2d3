/*
 * Turns an incoming push message into a status-bar notification that reopens MainActivity, with
 * the message's module in the "startModule" extra. onHandleIntent reads the module and text from
 * one of two places. One is a JSON "data" extra, using its "m" and "alert" keys. The other is the
 * plain "m" and "info" extras. It passes them to showNotification and then releases the wake lock
 * that GCMBroadcastReceiver took when it forwarded the intent.
 */
package com.quarerex.majordomo;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.quarerex.ais.R;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends IntentService {

	public static String LOG_TAG = GCMIntentService.class.getSimpleName();

	/**
	 * One fixed id, so each new notification replaces the one already shown instead of stacking.
	 */
	public static final int NOTIFICATION_ID = 0;

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	private void showNotification(Context context, String module, String message) {
		// Get the app name
		String title = (String) context.getText(R.string.app_name);

		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent notificationIntent = new Intent(context, MainActivity.class);

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addParentStack(MainActivity.class);
		stackBuilder.addNextIntent(notificationIntent);

		notificationIntent.putExtra("startModule", module);
		// FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so a tap
		// opens the module of the latest message.
		PendingIntent intent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);

		Notification notification;
		// Check build version
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			notification = new Notification(R.drawable.ic_launcher_small, title + ": " + message, 0L);
			notification.setLatestEventInfo(context, title, message, intent);
			notification.when = System.currentTimeMillis();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
		} else {
			notification = new NotificationCompat.Builder(this).setContentIntent(intent).setSmallIcon(R.drawable.ic_launcher_small)
					.setWhen(System.currentTimeMillis()).setAutoCancel(true).setContentTitle(title).setContentText(message).build();
		}

		mNotificationManager.notify(NOTIFICATION_ID, notification);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String data = intent.getStringExtra("data");

		String m = "";
		String message = "";
		if (data != null) {
			// If the JSON fails to parse, m and message stay empty, and the notification still
			// appears with no module and no text.
			try {
				JSONObject dataJSON = new JSONObject(data);
				m = dataJSON.optString("m");
				message = dataJSON.optString("alert");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Without a "data" payload, a missing extra gives null for the module or the text.
			m = intent.getStringExtra("m");
			message = intent.getStringExtra("info");
		}

		showNotification(this, m, message);

		// Must come after the notification is posted; without it the wake lock taken by
		// startWakefulService is not released.
		GCMBroadcastReceiver.completeWakefulIntent(intent);
	}
}
