/*
 * Robolectric tests that run the app against a stub server and check push registration, push
 * messages becoming notifications, Parse startup, Mixpanel analytics events and the image disk
 * cache. setUp seeds each run with one user and a config that names a push registration URL, an
 * analytics id, a two-tab menu whose second page requires login, and a fifth page outside the
 * menu. The helpers filter the server's recorded requests by path and poll with AppRun.waitFor, so
 * each assertion waits until background work has produced the request, preference or drawable it
 * reads.
 */
package com.quarerex.majordomo.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.parse.PushService;
import com.parse.ParseInstallation;
import com.quarerex.ais.R;
import com.quarerex.majordomo.AppRun;
import com.quarerex.majordomo.GCMIntentService;
import com.quarerex.majordomo.MainActivity;
import com.quarerex.majordomo.MajordomoApplication;
import com.quarerex.majordomo.converter.navigation.MDTabMenuActivity;
import com.quarerex.majordomo.core.AppConfig;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.core.files.FileCache;
import com.quarerex.majordomo.store.manager.DataSourceManager;
import com.quarerex.majordomo.support.WebUtils;
import com.quarerex.stub.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushAnalyticsTest {

	/**
	 * A new empty root per test keeps users, config and cached files from one test out of the
	 * next.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private AppRun run;

	@Before
	public void setUp() throws Exception {
		run = new AppRun(folder.getRoot());
		run.put("users/demo.json", "[{\"email\":\"ann@harbour.test\",\"password\":\"secret\"}]");
		// Module 5 is in no tab, so the notification test can only reach it through the message's
		// module number; "login":8 names the login module whose form the Members tab shows.
		run.put("config/demo.json", "{\"app\":{\"title\":\"Harbour\",\"navigation\":1,\"login\":8,"
				+ "\"pushRegistration\":[{\"type\":\"openratio\",\"url\":\"https://localhost/push/register?registrationId=\"}],"
				+ "\"analytics\":[{\"type\":\"mixpanel\",\"id\":\"push-token\"}]},\"modules\":{"
				+ "\"1\":{\"id\":1,\"type\":\"tabMenu\",\"title\":\"Harbour\",\"data\":[{\"title\":\"News\",\"module\":2},{\"title\":\"Members\",\"module\":3}]},"
				+ "\"2\":{\"id\":2,\"type\":\"scrollView\",\"title\":\"News\",\"data\":{\"content\":\"Ferry runs\"}},"
				+ "\"3\":{\"id\":3,\"type\":\"scrollView\",\"title\":\"Members\",\"options\":{\"requireLogin\":true},\"data\":{\"content\":\"Lounge\"}},"
				+ "\"8\":{\"id\":8,\"type\":\"login\",\"title\":\"Login\",\"onSuccess\":{},\"data\":{\"loginUrl\":\"https://localhost/v4/user/login\",\"slugline\":\"demo\"}},"
				+ "\"5\":{\"id\":5,\"type\":\"scrollView\",\"title\":\"Tides\",\"data\":{\"content\":\"High at six\"}}}}");
	}

	/**
	 * Polls until at least count registration requests exist and returns the count-th one,
	 * counting from 1, so awaitRegistration(2) returns the second even if a third has arrived;
	 * count 0 would index -1 and throw.
	 */
	private StubServer.Request awaitRegistration(final int count) throws Exception {
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return registrations().length >= count;
			}
		});
		return registrations()[count - 1];
	}

	/**
	 * Registration requests are told apart only by a path starting with "/push/", matching the
	 * registration URL in the config, and keep the server's recorded order.
	 */
	private StubServer.Request[] registrations() {
		java.util.List<StubServer.Request> found = new java.util.ArrayList<StubServer.Request>();
		for (StubServer.Request request : run.server.requests()) {
			if (request.path.startsWith("/push/")) {
				found.add(request);
			}
		}
		return found.toArray(new StubServer.Request[0]);
	}

	/** Logs in through the form of the menu's Members tab and opens the screen that follows. */
	private static void logIn(MDTabMenuActivity menu) throws Exception {
		// Tab 1 is Members; idling the main looper lets its login form be attached before its
		// fields are looked up.
		menu.getActionBar().setSelectedNavigationItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) menu.findViewById(R.id.emailEditText)).setText("ann@harbour.test");
		((EditText) menu.findViewById(R.id.passwordEditText)).setText("secret");
		menu.findViewById(R.id.loginButton).performClick();
		// Login finishes asynchronously, so this waits until the app has queued an activity start
		// and then opens that activity.
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(AppRun.app()).peekNextStartedActivity() != null;
			}
		});
		AppRun.open(shadowOf(AppRun.app()).getNextStartedActivity());
	}

	@Test
	public void startedAppRegistersForPushAndSendsTheInstallationAgainAfterLogin() throws Exception {
		MDTabMenuActivity menu = AppRun.open(run.startSplash());
		// Starting from the splash screen registers once before any login.
		StubServer.Request first = awaitRegistration(1);
		assertEquals("com.quarerex.ais:YOUR_GCM_SENDER_ID", first.query.get("registrationId"));
		final Context context = AppRun.app();
		// The installation id is saved after registration, so the test waits until it is no longer
		// the empty default before reading it.
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !context.getSharedPreferences("gcm_shared_prefs", 0).getString("installationId", "").isEmpty();
			}
		});
		String installation = context.getSharedPreferences("gcm_shared_prefs", 0).getString("installationId", "");

		logIn(menu);
		// After login a second request is sent, with the same registrationId and the installation
		// id saved before.
		StubServer.Request again = awaitRegistration(2);
		assertEquals(first.query.get("registrationId"), again.query.get("registrationId"));
		assertEquals(installation, again.query.get("installationId"));
	}

	@Test
	public void aMessageBecomesANotificationThatOpensItsModuleFirst() throws Exception {
		run.startSplash();
		// Imitates a GCM delivery: a RECEIVE broadcast limited to the app's package, whose data
		// names module 5 and the alert text.
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("data", "{\"m\":5,\"alert\":\"Hi\"}")
				.setPackage(AppRun.app().getPackageName());
		AppRun.app().sendOrderedBroadcast(message, null);
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric records the service start without running it, so the test builds
		// GCMIntentService from the handed intent and calls handleIntent itself.
		Intent handed = shadowOf(AppRun.app()).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), handed.getComponent().getClassName());
		Robolectric.buildIntentService(GCMIntentService.class, handed).handleIntent();

		NotificationManager notifications = (NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Hi", shadowOf(notification).getContentText().toString());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		// The module number reaches MainActivity as the string extra "5", not as an int.
		assertEquals("5", open.getStringExtra("startModule"));

		// Splash started with that intent shows module 5's content inside the menu.
		MDTabMenuActivity menu = AppRun.open(run.startSplash(open));
		assertEquals(1, AppRun.shown(menu.findViewById(R.id.content), "High at six").size());
	}

	@Test
	public void parseStartsAndSubscribesToTheAppsChannelWhenSslIsEnabled() throws Exception {
		// AppConfig fields are static and outlive the test, so sslEnabled is put back in finally.
		AppConfig.sslEnabled = true;
		AppConfig.appSlug = "harbour";
		// Reading the counter first lets the test expect exactly one more save, whatever earlier
		// tests saved.
		int saves = ParseInstallation.getCurrentInstallation().saves;
		try {
			((MajordomoApplication) AppRun.app()).onCreate();
		} finally {
			AppConfig.sslEnabled = false;
		}
		assertEquals(MainActivity.class, PushService.defaultActivity);
		assertEquals(MainActivity.class, PushService.channels.get("harbour"));
		assertEquals(saves + 1, ParseInstallation.getCurrentInstallation().saves);
	}

	@Test
	public void mixpanelReceivesTheModuleViewsAndTheUserWhoLoggedIn() throws Exception {
		MDTabMenuActivity menu = AppRun.open(run.startSplash());
		// The first event for the News tab carries the config's analytics id as its token.
		assertEquals("push-token", run.awaitAnalytics("event", "News").getJSONObject("properties").getString("token"));

		logIn(menu);
		// After login a people update keyed by the user's email sets that email as $email.
		JSONObject user = run.awaitAnalytics("$distinct_id", "ann@harbour.test");
		assertEquals("ann@harbour.test", user.getJSONObject("$set").getString("$email"));
	}

	/**
	 * A drawable on the view means the loader finished, whether it read from network, disk or
	 * memory.
	 */
	private void show(final ImageView view, String url) throws Exception {
		ImageLoader.getInstance().displayImage(url, view, AppSession.IMAGE_OPTIONS);
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return view.getDrawable() != null;
			}
		});
	}

	/**
	 * Counts requests whose path equals the given one exactly; query strings would not match.
	 */
	private int fetches(String path) {
		int count = 0;
		for (StubServer.Request request : run.server.requests()) {
			count += request.path.equals(path) ? 1 : 0;
		}
		return count;
	}

	@Test
	public void imagesAreCachedEncryptedForAUserAndPlainOtherwise() throws Exception {
		run.startSplash();
		Context context = AppRun.app();
		// Writes a red PNG on the stub server at that path and reads back its bytes for
		// comparison.
		byte[] png = Files.readAllBytes(run.putImage("files/img/quay.png", Color.RED).toPath());
		String url = "https://localhost/files/img/quay.png";

		show(new ImageView(context), url);
		// A public cache file is named by the MD5 of the URL and holds the PNG bytes unchanged.
		File plain = FileCache.getFile(context, "samplecoPublicImages", WebUtils.md5(url));
		assertArrayEquals(png, Files.readAllBytes(plain.toPath()));

		// A logged-in user's store: the image is kept encrypted and shown again from there.
		DataSourceManager.getInstance(context).switchDataSource("session=ann");
		show(new ImageView(context), url);
		// With a tagged store active, the same URL is cached in the private directory, and its
		// bytes differ from the PNG.
		File secret = FileCache.getFile(context, "samplecoPrivateImages", WebUtils.md5(url));
		assertFalse(Arrays.equals(png, Files.readAllBytes(secret.toPath())));
		int fetched = fetches("/files/img/quay.png");
		// Only the memory cache is cleared, so an unchanged fetch count shows the third display
		// was read from the encrypted disk file.
		ImageLoader.getInstance().clearMemoryCache();
		show(new ImageView(context), url);
		assertEquals(fetched, fetches("/files/img/quay.png"));

		// Logging out of the store clears the private images.
		ImageLoader.getInstance().clearDiskCache();
		assertFalse(secret.exists());
		// The public copy survives clearing the disk cache.
		assertTrue(plain.exists());
	}
}
