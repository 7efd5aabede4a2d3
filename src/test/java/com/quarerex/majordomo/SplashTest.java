/*
 * Robolectric tests of the splash screen, MainActivity, run against the stub server that AppRun
 * starts on a fresh temporary data folder for each test. Each test starts the splash, waits until
 * it finishes and has launched its next screen, then checks that intent, the session's config or
 * current module, the content cache, or the requests the server received. setUp publishes CONFIG
 * as the "demo" app, whose navigation is a tile menu titled Harbour. Fallback cases expect the
 * bundled config instead, a tab menu titled Majordomo.
 */
package com.quarerex.majordomo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.quarerex.majordomo.converter.navigation.MDTabMenuActivity;
import com.quarerex.majordomo.converter.navigation.MDTileMenuGridActivity;
import com.quarerex.majordomo.core.AppConfig;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.core.CacheKeys;
import com.quarerex.majordomo.core.ContentCache;
import com.quarerex.majordomo.login.LoginManager;
import com.quarerex.majordomo.login.UserStore;
import com.quarerex.stub.StubServer;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/**
	 * Module 1 is the app's navigation and links to module 2; module 12 is the target of the
	 * startModule tests.
	 */
	static final String CONFIG = "{\"app\":{\"title\":\"Harbour\",\"navigation\":1},\"modules\":{"
			+ "\"1\":{\"id\":1,\"type\":\"tileMenu\",\"title\":\"Harbour\",\"style\":{\"tileRows\":\"2\",\"tileColumns\":\"2\"},"
			+ "\"data\":[{\"title\":\"News\",\"module\":2}]},"
			+ "\"2\":{\"id\":2,\"type\":\"scrollView\",\"title\":\"News\",\"data\":{\"content\":\"Quay opens\"}},"
			+ "\"12\":{\"id\":12,\"type\":\"scrollView\",\"title\":\"Twelve\",\"data\":{\"content\":\"12\"}}}}";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private AppRun run;

	@Before
	public void setUp() throws Exception {
		// AppRun resets the app's singletons, sets the splash delay to 0 and selects the "demo"
		// slug, so each test starts like a new process.
		run = new AppRun(folder.getRoot());
		run.put("config/demo.json", CONFIG);
	}

	/**
	 * The next screen receives its navigation module's JSON as the "json" string extra, and its
	 * title shows which config was opened.
	 */
	private static String navigationTitle(Intent next) throws Exception {
		return new JSONObject(next.getStringExtra("json")).getString("title");
	}

	@Test
	public void coldStartFetchesTheConfigAndOpensItsNavigation() throws Exception {
		Intent next = run.startSplash();

		assertEquals(MDTileMenuGridActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Harbour", navigationTitle(next));
		// The mask checks only that NEW_TASK is set, whatever other flags are added.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		assertEquals("Harbour", AppSession.getInstance().getConfig().getJSONObject("app").getString("title"));
		List<StubServer.Request> requests = run.server.requests();
		// Exactly one fetch per start; a retry would fail this.
		assertEquals(1, requests.size());
		assertEquals("demo", requests.get(0).query.get("slugline"));
	}

	@Test
	public void startModuleExtraSelectsTheCurrentModule() throws Exception {
		Intent launch = new Intent(AppRun.app(), MainActivity.class).putExtra("startModule", "12");
		// The string extra "12" arrives as an int extra on the next screen and is stored in the
		// session.
		assertEquals(12, run.startSplash(launch).getIntExtra("startModule", -1));
		assertEquals(12, AppSession.getInstance().getCurrentModule());

		run.startSplash(new Intent(AppRun.app(), MainActivity.class).putExtra("startModule", "abc"));
		// An unparsable value selects no module (-1), even though the previous start in this test
		// set 12.
		assertEquals(-1, AppSession.getInstance().getCurrentModule());
	}

	@Test
	public void unreachableServerOrBadBodyFallsBackToCachedThenBundledConfig() throws Exception {
		// The server answers this slug with HTML, which cannot be parsed as the config.
		run.put("config/broken.json", "<html>Bad gateway</html>");
		run.useApp("broken");
		// Nothing cached yet: the bundled config (a tab menu) opens.
		Intent next = run.startSplash();
		assertEquals(MDTabMenuActivity.class.getName(), next.getComponent().getClassName());

		run.useApp("demo");
		// A good start with "demo" fills the cache, so the next failure has a cached config to
		// fall back to.
		run.startSplash();
		// Nothing listens on port 1, so the fetch fails and the cached Harbour config opens
		// instead of the bundled one.
		AppConfig.PROPERTY_URL = "https://localhost:1/v4/app/getV4FullProperty?slugline=demo";
		next = run.startSplash();
		assertEquals("Harbour", navigationTitle(next));
	}

	@Test
	public void secondStartSendsLastModifiedAndCookieAndKeepsTheCacheOn304() throws Exception {
		Context context = AppRun.app();
		AppSession.getInstance().setContext(context);
		// This sets up a kept login, whose cookie the second request is expected to carry.
		UserStore.setActiveUser("ann@harbour.test", "secret", "session=kept");
		context.getSharedPreferences(LoginManager.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean(LoginManager.KEEP_ME_LOGGED_IN_KEY, true).commit();

		run.startSplash();
		String firstModified = run.server.requests().get(0).header("If-Modified-Since");
		// The first fetch has no Last-Modified value to send yet.
		assertNull(firstModified);

		run.server.clearRequests();
		Intent next = run.startSplash();
		StubServer.Request second = run.server.requests().get(0);
		assertTrue(second.header("If-Modified-Since") != null);
		assertEquals("session=kept", second.header("Cookie"));
		assertEquals("Harbour", navigationTitle(next));
		// After the conditional request, the cache still holds the config from the first fetch.
		assertEquals("Harbour", new JSONObject(ContentCache.getCachedContent(CacheKeys.CONFIG, 0)).getJSONObject("app").getString("title"));
	}

	@Test
	public void withLoadingDisabledNothingIsFetchedAndTheBundledConfigOpens() throws Exception {
		AppConfig.loadingEnabled = false;
		Intent next = run.startSplash();

		assertTrue(run.server.requests().isEmpty());
		assertEquals(MDTabMenuActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("Majordomo", navigationTitle(next));
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void splashLeftBeforeTheDelayEndsNavigatesWhenReturnedTo() throws Exception {
		// A long delay keeps the splash waiting, so it can be stopped before it navigates.
		AppConfig.timeoutMillis = 60000;
		final ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class,
				new Intent(AppRun.app(), MainActivity.class).putExtra("startModule", "12")).setup();
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits until the splash has set its delayTask field.
				return ReflectionHelpers.getField(splash.get(), "delayTask") != null;
			}
		});
		splash.pause().stop();
		// Zeroing the delay before the splash returns lets it navigate at once; the assertion then
		// checks that start module 12 survived the stop.
		AppConfig.timeoutMillis = 0;
		splash.restart().start().resume();
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return splash.get().isFinishing();
			}
		});
		assertEquals(12, shadowOf(AppRun.app()).getNextStartedActivity().getIntExtra("startModule", -1));
	}
}
