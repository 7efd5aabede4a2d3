/*
 * Robolectric tests for the navigation activities built from a config: the tab menu, the tile menu
 * and the reseller screen that loads another app by its slug. setUp serves two configs, tabs and
 * tiles, that share the MODULES list, along with two icon images. start selects a slug with useApp
 * and opens the activity the splash leads to. The tests drive action-bar tabs, tile taps, the back
 * stack, options menus, toasts and shared preferences, and they read some framework views by their
 * android ids or by reflection.
 */
package com.quarerex.majordomo.converter.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarerex.ais.R;
import com.quarerex.majordomo.AppRun;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.core.ContentCache;
import com.quarerex.majordomo.login.UserStore;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	/**
	 * Shared modules: three scroll views with distinct text, module 13 of an unknown type, and
	 * login module 8, which the tabs config names as its login.
	 */
	private static final String MODULES = "\"2\":{\"id\":2,\"type\":\"scrollView\",\"title\":\"News\",\"data\":{\"content\":\"Ferry runs\"}},"
			+ "\"3\":{\"id\":3,\"type\":\"scrollView\",\"title\":\"Places\",\"data\":{\"content\":\"Fish market\"}},"
			+ "\"12\":{\"id\":12,\"type\":\"scrollView\",\"title\":\"Twelve\",\"data\":{\"content\":\"Dock twelve\"}},"
			+ "\"13\":{\"id\":13,\"type\":\"hologram\",\"title\":\"Odd\"},"
			+ "\"8\":{\"id\":8,\"type\":\"login\",\"title\":\"Login\",\"onSuccess\":{},\"data\":{}}";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private AppRun run;

	@Before
	public void setUp() throws Exception {
		run = new AppRun(folder.getRoot());
		// Tabs config: header colours #112233 and #FFEEDD, one analytics entry whose id is the
		// token later sent with events, and a tab menu with News and Places.
		run.put("config/tabs.json", "{\"app\":{\"title\":\"Harbour\",\"navigation\":1,\"login\":8,"
				+ "\"style\":{\"header\":{\"backgroundColor\":\"#112233\",\"font\":{\"color\":\"#FFEEDD\"}}},"
				+ "\"analytics\":[{\"type\":\"mixpanel\",\"id\":\"tabs-token\"}]},\"modules\":{"
				+ "\"1\":{\"id\":1,\"type\":\"tabMenu\",\"title\":\"Harbour\",\"data\":[{\"title\":\"News\",\"module\":2},{\"title\":\"Places\",\"module\":3}]},"
				+ MODULES + "}}");
		// Tiles config: a title-bar button that opens module 12, a 2 by 2 tile style with tile and
		// text colours, and three tiles, the last pointing at module 99, which MODULES lacks.
		run.put("config/tiles.json", "{\"app\":{\"title\":\"Harbour Tiles\",\"navigation\":1,"
				+ "\"titleBarButtons\":[{\"icon\":{\"src\":\"https://localhost/files/icons/info.png\"},\"onTap\":{\"module\":12}}]},\"modules\":{"
				+ "\"1\":{\"id\":1,\"type\":\"tileMenu\",\"title\":\"Harbour Tiles\","
				+ "\"style\":{\"tileRows\":\"2\",\"tileColumns\":\"2\",\"tileColor\":\"#00796B\",\"textColor\":\"#FFEB3B\"},"
				+ "\"data\":[{\"title\":\"News\",\"module\":2,\"icon\":{\"src\":\"https://localhost/files/icons/news.png\"}},"
				+ "{\"title\":\"Places\",\"module\":3,\"icon\":{\"src\":\"https://localhost/files/icons/news.png\"}},"
				+ "{\"title\":\"Closed\",\"module\":99,\"icon\":{\"src\":\"https://localhost/files/icons/news.png\"}}]}," + MODULES + "}}");
		run.putImage("files/icons/news.png", Color.YELLOW);
		run.putImage("files/icons/info.png", Color.WHITE);
	}

	/**
	 * The return type is inferred from the caller, so each test names the activity it expects the
	 * slug to open.
	 */
	private <T extends android.app.Activity> T start(String slug) throws Exception {
		run.useApp(slug);
		return AppRun.open(run.startSplash());
	}

	/** The options menu the screen makes, as the action bar asks for it. */
	private static Menu optionsOf(android.app.Activity activity) {
		// A RoboMenu filled by the activity's own onCreateOptionsMenu, so its items can be checked
		// or clicked without an action bar drawing them.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	private static View root(android.app.Activity activity) {
		return activity.getWindow().getDecorView();
	}

	@Test
	public void tabMenuShowsOneTabPerEntryAndTheSelectedModule() throws Exception {
		final MDTabMenuActivity tabs = start("tabs");
		android.app.ActionBar bar = tabs.getActionBar();
		assertEquals(2, bar.getTabCount());
		assertEquals("Places", ((TextView) bar.getTabAt(1).getCustomView()).getText().toString());
		// The first tab's module, News, is shown at start.
		assertEquals(1, AppRun.shown(root(tabs), "Ferry runs").size());

		bar.setSelectedNavigationItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, AppRun.shown(root(tabs), "Fish market").size());
		// Selecting a tab sends an analytics event named after it, carrying the tabs config's
		// token.
		assertEquals("tabs-token", run.awaitAnalytics("event", "Places").getJSONObject("properties").getString("token"));

		// Header colours come from the app style.
		View barView = root(tabs).findViewById(Resources.getSystem().getIdentifier("action_bar_container", "id", "android"));
		assertEquals(0xFF112233, ((ColorDrawable) ReflectionHelpers.getField(barView, "mBackground")).getColor());
		TextView title = (TextView) root(tabs).findViewById(Resources.getSystem().getIdentifier("action_bar_title", "id", "android"));
		assertEquals(0xFFFFEEDD, title.getCurrentTextColor());
		// No item 0 means there is no Logout entry while no user is active.
		assertNull(optionsOf(tabs).findItem(0));
	}

	@Test
	public void tabMenuOpensTheCurrentModuleFirstAndOffersLogoutToAUser() throws Exception {
		run.useApp("tabs");
		Intent menu = run.startSplash();
		// The current module and a user are set after the splash start but before the menu opens,
		// so the menu reads both when it is created.
		AppSession.getInstance().setCurrentModule(12);
		UserStore.setActiveUser("ann@harbour.test", "secret", "session=1");
		MDTabMenuActivity tabs = AppRun.open(menu);

		// Module 12 is not one of the two entries, so it is added as a third tab and selected at
		// index 2.
		assertEquals(3, tabs.getActionBar().getTabCount());
		assertEquals(2, tabs.getActionBar().getSelectedNavigationIndex());
		assertEquals(1, AppRun.shown(root(tabs), "Dock twelve").size());
		Menu options = optionsOf(tabs);
		assertEquals("Logout", options.findItem(0).getTitle().toString());

		// A current module of no known type gets its tab and shows nothing; a menu that can't be read has no tabs.
		AppSession.getInstance().setCurrentModule(13);
		// Module 13, of an unknown type, still counts as a tab: three in all.
		assertEquals(3, AppRun.<MDTabMenuActivity>open(menu).getActionBar().getTabCount());
		AppSession.getInstance().setCurrentModule(-1);
		// The current module is reset to -1, and a json extra of just { gives a menu with no tabs.
		assertEquals(0, AppRun.<MDTabMenuActivity>open(new Intent(AppRun.app(), MDTabMenuActivity.class).putExtra("json", "{")).getActionBar().getTabCount());
	}

	@Test
	public void tileMenuPagesTilesAndOpensTheirModulesOnTheBackStack() throws Exception {
		final MDTileMenuGridActivity grid = start("tiles");
		final TextView news = AppRun.shown(root(grid), "News").get(0);
		// textColor #FFEB3B is read back with full alpha.
		assertEquals(0xFFFFEB3B, news.getCurrentTextColor());
		assertEquals(1, AppRun.shown(root(grid), "Closed").size());
		assertEquals(View.GONE, grid.findViewById(R.id.titles).getVisibility());
		// The tile's icon is a sibling of its title inside the tile view.
		final ImageView icon = (ImageView) ((View) news.getParent()).findViewById(R.id.icon);
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return icon.getDrawable() != null;
			}
		});

		((View) news.getParent()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, grid.getSupportFragmentManager().getBackStackEntryCount());
		assertEquals(1, AppRun.shown(grid.findViewById(R.id.tileMenuContent), "Ferry runs").size());
		assertEquals("News", grid.getActionBar().getTitle());

		// Back pops that entry and the app title returns.
		grid.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, grid.getSupportFragmentManager().getBackStackEntryCount());
		assertEquals("Harbour Tiles", grid.getActionBar().getTitle());

		((View) AppRun.shown(root(grid), "Closed").get(0).getParent()).performClick();
		assertEquals("This module is not available.", ShadowToast.getTextOfLatestToast());

		// The title-bar button runs its onTap into the tile content area.
		((RoboMenuItem) optionsOf(grid).getItem(0)).click();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, AppRun.shown(grid.findViewById(R.id.tileMenuContent), "Dock twelve").size());

		// Filled tiles with no column count keep the pager as laid out.
		run.put("config/bare.json", "{\"app\":{\"title\":\"Bare\",\"navigation\":1},\"modules\":{\"1\":{\"id\":1,\"type\":\"tileMenu\","
				+ "\"title\":\"Bare\",\"options\":{},\"style\":{\"tileRows\":\"2\"},\"data\":[{\"title\":\"News\",\"module\":2}]}," + MODULES + "}}");
		// Asked for anew: a copy stamped in the same second as the last one would be answered 304.
		ContentCache.clearLastUpdate();
		assertEquals("Bare", this.<MDTileMenuGridActivity>start("bare").getActionBar().getTitle());
	}

	@Test
	public void resellerLoadsTheAppOfTheEnteredSlugAndRemembersIt() throws Exception {
		// One server whose URL ends in slugline=; the test expects the entered slug to be fetched
		// from there.
		run.put("config/finder.json", "{\"app\":{\"title\":\"Finder\",\"navigation\":1},\"modules\":{\"1\":{\"id\":1,"
				+ "\"type\":\"reseller\",\"title\":\"Finder\",\"data\":{\"servers\":[{\"name\":\"Harbour server\","
				+ "\"url\":\"https://localhost/v4/app/getV4FullProperty?slugline=\"}]}}}}");
		// broken serves JSON with only an error field, which the reseller has to treat as a failed
		// load.
		run.put("config/broken.json", "{\"error\":\"no such app\"}");
		final MDResellerNavigationActivity finder = start("finder");
		assertEquals(1, finder.serverSpinner.getAdapter().getCount());

		finder.slugInput.setText("broken");
		finder.startButton.performClick();
		// The start button comes back into view when a load ends; polling on it waits out the
		// failed load.
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return finder.startButton.getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("Kunde inte ladda app", ShadowToast.getTextOfLatestToast());

		finder.slugInput.setText("tiles");
		finder.startButton.performClick();
		// A one-element array lets the anonymous Callable hand the intent back.
		final Intent[] next = new Intent[1];
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				next[0] = shadowOf(AppRun.app()).getNextStartedActivity();
				return next[0] != null;
			}
		});
		assertEquals(MDTileMenuGridActivity.class.getName(), next[0].getComponent().getClassName());
		// The started activity's json extra carries the tiles app's root module, titled Harbour
		// Tiles.
		assertEquals("Harbour Tiles", new JSONObject(next[0].getStringExtra("json")).getString("title"));

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppRun.app());
		// Slugs are remembered newest first, the failed one included: tiles at prevSlug0, broken
		// at prevSlug1.
		assertEquals("tiles", prefs.getString("prevSlug0", ""));
		assertEquals("broken", prefs.getString("prevSlug1", ""));

		// onResume is called by hand so the previous-slugs adapter reloads both saved slugs.
		finder.onResume();
		assertEquals(2, finder.previousAdapter.getCount());
		finder.clearButton.performClick();
		assertEquals(0, finder.previousAdapter.getCount());
		assertEquals(0, prefs.getInt("noPrev", 0));
	}

}
