package com.quarerex.majordomo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.quarerex.majordomo.core.AppConfig;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.network.RequestHelper;
import com.quarerex.stub.StubServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app as its launcher does, against the stand-in server with a data folder of the test's
 * own. Singletons the app keeps between starts are dropped first, as a new process would.
 */
public final class AppRun {

	public final File data;
	public final StubServer server;

	public AppRun(File data) throws Exception {
		this.data = data;
		// Each run starts its own StubServer over the test's data folder.
		server = StubServer.start(data, new File("target/stub-server.p12"), "stubpass");
		// Requests left from an earlier start are dropped, so request counts in a test begin at
		// zero.
		server.clearRequests();
		// Each class named here keeps its instance in a static field called instance. Nulling it
		// forces a fresh one on the next use. A renamed field makes getDeclaredField throw and
		// fails every test.
		for (String singleton : new String[] {"core.AppSession", "store.manager.DataSourceManager", "indexing.ModuleIndexer",
				"analytics.AnalyticsManager", "push.PushManager", "imagecache.ImageCacheManager"}) {
			Field field = Class.forName("com.quarerex.majordomo." + singleton).getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
		// The signed-in user lives in a separate static field, current, and is reset the same way.
		Field user = Class.forName("com.quarerex.majordomo.login.UserStore").getDeclaredField("current");
		user.setAccessible(true);
		user.set(null, null);
		// Otherwise the cookie and the last-modified stamp would carry into the next test's
		// requests.
		RequestHelper.setCookie(null);
		RequestHelper.setLastModified(null);
		// A timeout of 0 lets the splash move on without waiting; a test that needs a pause sets
		// its own value.
		AppConfig.timeoutMillis = 0;
		AppConfig.loadingEnabled = true;
		// Every run starts on the demo app; a test calls useApp to switch.
		useApp("demo");
	}

	/** Points the app's config fetch at an app of the data folder. */
	public void useApp(String slug) {
		AppConfig.appSlug = slug;
		AppConfig.API_HOST = "localhost";
		// The URL is built from API_HOST at call time, so a later change to the host has no effect
		// until useApp runs again. The slugline key is what SplashTest reads back from the
		// request.
		AppConfig.PROPERTY_URL = "https://" + AppConfig.API_HOST + "/v4/app/getV4FullProperty?"
				+ AppConfig.DEVICE_QUERY + "&" + AppConfig.API_VERSION_QUERY + "&slugline=" + slug;
	}

	/** Writes a file of the data folder. */
	public File put(String path, String content) throws Exception {
		File file = new File(data, path);
		// Missing parent folders are created, and an existing file is overwritten.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/** A small PNG of one colour, for images the server hands out. */
	public File putImage(String path, int color) throws Exception {
		// 8 by 8 pixels keeps the file small, and the colour tells images apart. The quality
		// argument is ignored for PNG.
		android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
		File file = new File(data, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), png.toByteArray());
		return file;
	}

	/** The visible text views under a view that show that text. */
	public static java.util.List<android.widget.TextView> shown(android.view.View view, String text) {
		java.util.List<android.widget.TextView> found = new java.util.ArrayList<android.widget.TextView>();
		// Both INVISIBLE and GONE hide the whole subtree, so the search stops here without looking
		// at children.
		if (view.getVisibility() != android.view.View.VISIBLE) {
			return found;
		}
		// The text must match exactly, including case and spacing. toString drops any spans.
		if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().equals(text)) {
			found.add((android.widget.TextView) view);
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				found.addAll(shown(((android.view.ViewGroup) view).getChildAt(i), text));
			}
		}
		return found;
	}

	/** Lays a view out at a phone's size, as the screen would. */
	public static void layout(android.view.View view) {
		// Both specs are EXACTLY, so the root is forced to 480 by 1600 whatever it asks for.
		view.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
				android.view.View.MeasureSpec.makeMeasureSpec(1600, android.view.View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 1600);
		// Idling runs whatever the layout posted to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The views of a type under a view, in drawing order. */
	public static <T extends android.view.View> java.util.List<T> all(android.view.View view, Class<T> type) {
		java.util.List<T> found = new java.util.ArrayList<T>();
		// The view itself counts when it matches and comes before its children.
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			found.addAll(all(((android.view.ViewGroup) view).getChildAt(i), type));
		}
		return found;
	}

	/** Waits until the image view shows what the loader fetched. */
	public static void awaitImage(final android.widget.ImageView image) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Any drawable counts; its content is not checked.
				return image.getDrawable() != null;
			}
		});
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Idles the main thread until the condition holds; background work goes on meanwhile. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// This makes at most 1000 rounds with a 10 ms sleep each, so about ten seconds plus idling
		// time, before the final check.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		// The condition is checked once more after the loop, so a late success still passes.
		assertTrue("timed out", condition.call());
	}

	/** Waits until the stand-in server has a Mixpanel record whose key holds that value, and returns it. */
	public org.json.JSONObject awaitAnalytics(final String key, final String value) throws Exception {
		// The result is held in an array because the anonymous class can only capture final
		// locals.
		final org.json.JSONObject[] found = new org.json.JSONObject[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// All records are scanned each round, and the last match wins.
				for (org.json.JSONObject record : server.analytics()) {
					if (value.equals(record.optString(key))) {
						found[0] = record;
					}
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** Starts the splash with that launch intent and returns the intent of the screen it opens. */
	public Intent startSplash(Intent launch) throws Exception {
		// setup drives the splash through create, start and resume.
		ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class, launch).setup();
		final MainActivity activity = splash.get();
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				next[0] = shadowOf(app()).getNextStartedActivity();
				// Both must hold: a next screen was started and the splash is finishing itself.
				// getNextStartedActivity takes the intent off the queue.
				return next[0] != null && activity.isFinishing();
			}
		});
		return next[0];
	}

	public Intent startSplash() throws Exception {
		return startSplash(new Intent(app(), MainActivity.class));
	}

	/** Opens the screen an intent names, as the system would. */
	public static <T extends Activity> T open(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		// Idling lets the work posted during setup run before the screen is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}
}
