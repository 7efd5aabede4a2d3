/*
 * Robolectric tests for AppConfig.loadConfig and AppSession's style merging. setUp opens the
 * public store, clears the cached last-update time and cached config, and sets cache mode REPLACE,
 * so each test starts from an empty cache and full replacement. load returns the first element of
 * loadConfig's Pair and checks it also became the session config; changed returns the second
 * element, true when the body differs from the cached one.
 */
package com.quarerex.majordomo.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Pair;

import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.core.CacheKeys;
import com.quarerex.majordomo.core.ContentCache;
import com.quarerex.majordomo.network.CacheMode;
import com.quarerex.majordomo.network.RequestHelper;
import com.quarerex.majordomo.store.manager.DataSourceManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigHandlingTest {

	/**
	 * The app style has header, font and gallery sections, which the style test merges over; the
	 * menu has no entries.
	 */
	private static final String CONFIG = "{\"app\":{\"title\":\"Harbour\",\"navigation\":1,"
			+ "\"style\":{\"header\":{\"backgroundColor\":\"#112233\"},\"font\":{\"size\":14},\"gallery\":{\"columns\":3}}},"
			+ "\"modules\":{\"1\":{\"id\":1,\"type\":\"tabMenu\",\"title\":\"Menu\",\"data\":[]}}}";

	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		AppSession.getInstance().setContext(context);
		DataSourceManager.getInstance(context).switchDataSource(null);
		DataSourceManager.getInstance(context).getDataSource().open();
		ContentCache.clearLastUpdate();
		ContentCache.clearCachedJson(CacheKeys.CONFIG);
		RequestHelper.setCacheMode(CacheMode.REPLACE);
	}

	private static JSONObject load(String body, String lastModified) {
		// The lastModified value passed here is what becomes the cached last-update time.
		Pair result = AppConfig.loadConfig(body, RuntimeEnvironment.getApplication(), lastModified);
		JSONObject config = (JSONObject) result.first;
		assertEquals(config, AppSession.getInstance().getConfig());
		return config;
	}

	private static boolean changed(String body) {
		// An empty lastModified is enough, since only the changed flag is read.
		return (Boolean) AppConfig.loadConfig(body, RuntimeEnvironment.getApplication(), "").second;
	}

	@Test
	public void fetchedConfigIsAppliedCachedAndComparedByChecksum() throws Exception {
		// One load applies the config, stores the given time as last update and caches the JSON
		// under CacheKeys.CONFIG.
		assertEquals("Harbour", load(CONFIG, "Sun, 13 Dec 2026 03:00:00 GMT").getJSONObject("app").getString("title"));
		assertEquals("Sun, 13 Dec 2026 03:00:00 GMT", ContentCache.getLastUpdate());
		assertEquals("Harbour", new JSONObject(ContentCache.getCachedContent(CacheKeys.CONFIG, 0)).getJSONObject("app").getString("title"));

		// The same body counts as unchanged; changing one word of the title changes the checksum.
		assertFalse(changed(CONFIG));
		assertTrue(changed(CONFIG.replace("Harbour", "Quay")));
	}

	@Test
	public void partialResponseIsLaidOverTheCachedConfig() throws Exception {
		load(CONFIG, "Sun, 13 Dec 2026 03:00:00 GMT");
		// In PARTIAL mode the next body is laid over the cached config instead of replacing it.
		RequestHelper.setCacheMode(CacheMode.PARTIAL);

		JSONObject merged = load("{\"modules\":{\"2\":{\"id\":2,\"type\":\"scrollView\",\"title\":\"New\"}}}", "Sun, 13 Dec 2026 04:00:00 GMT");

		assertEquals("Harbour", merged.getJSONObject("app").getString("title"));
		assertEquals("Menu", merged.getJSONObject("modules").getJSONObject("1").getString("title"));
		assertEquals("New", merged.getJSONObject("modules").getJSONObject("2").getString("title"));
		// The newer time becomes RequestHelper's lastModified.
		assertEquals("Sun, 13 Dec 2026 04:00:00 GMT", RequestHelper.getLastModified());
	}

	@Test
	public void moduleStylesAreLaidOverTheAppStyle() throws Exception {
		load(CONFIG, "");
		AppSession session = AppSession.getInstance();
		JSONObject moduleStyle = new JSONObject("{\"font\":{\"color\":\"#FF0000\"},\"header\":{\"backgroundColor\":\"#000000\"}}");

		// Merging works per section: the module's header colour wins, font size comes from the app
		// and font colour from the module.
		JSONObject merged = session.getMergedStyle(moduleStyle);
		assertEquals("#000000", merged.getJSONObject("header").getString("backgroundColor"));
		assertEquals(14, merged.getJSONObject("font").getInt("size"));
		assertEquals("#FF0000", merged.getJSONObject("font").getString("color"));
		// The app style itself is left as it was.
		assertEquals("#112233", session.getStyle().getJSONObject("header").getString("backgroundColor"));
		// A null module style yields a style equal in content to the app style.
		assertEquals(session.getStyle().toString(), session.getMergedStyle(null).toString());

		// With no module style, the gallery section comes straight from the app style, giving 3
		// columns.
		assertEquals(3, session.getMergedModuleStyle(null, "gallery").getInt("columns"));
	}

}
