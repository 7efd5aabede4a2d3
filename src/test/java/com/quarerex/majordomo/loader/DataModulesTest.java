/*
 * Checks list modules whose rows are filled from a remote data source in JSON, XML or HTML, served
 * by the stub server from files written under the AppRun root. The start helper builds a config
 * whose tab menu has one tab per module it is given, runs the splash and opens the menu. Tests
 * then poll until the expected text appears in the content view. The list helper's first cell is a
 * row model: its rowCount path sets how many rows there are, and each "[]" in the title and
 * description paths takes that row's index. The error tests check the toast and which rows stay
 * visible.
 */
package com.quarerex.majordomo.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.quarerex.ais.R;
import com.quarerex.majordomo.AppRun;
import com.quarerex.majordomo.converter.OnTapFactory;
import com.quarerex.majordomo.converter.navigation.MDTabMenuActivity;
import com.quarerex.majordomo.converter.ontap.ShowModalActivity;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.loader.store.ValueCache;
import com.quarerex.majordomo.net.DataMapper;
import com.quarerex.stub.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DataModulesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private AppRun run;

	@Before
	public void setUp() throws Exception {
		run = new AppRun(folder.getRoot());
		// Cached values are cleared so that data loaded by an earlier test cannot fill this test's
		// rows.
		ValueCache.clear();
		// Two items, so a row model driven by /items expands to two rows.
		run.put("files/feed.json", "{\"items\":[{\"title\":\"Ferry\",\"summary\":\"Runs at nine\"},{\"title\":\"Market\",\"summary\":\"Fish\"}]}");
		// Three items, so the XPath count on the item element yields three rows.
		run.put("files/feed.xml", "<rss><channel><item><title>Tide</title><description>High at six</description></item>"
				+ "<item><title>Wind</title><description>Calm</description></item><item><title>Rain</title><description>None</description></item></channel></rss>");
		// Unclosed tags, "<br>" variants, entities, a bare ampersand and a comment: none of it is XML as given.
		run.put("files/page.html", "<html><body><!-- nav --><ul class=list><li>Quay &nbsp;&amp; pier<br><li>Dock & slip< br ><li><b>Fish hall</ul><p>Tail</body></html>");
		// Fetching this file succeeds but its body cannot be parsed, which is the case for the
		// unreadable-data toast.
		run.put("files/broken.json", "this is not json");
	}

	/** A list module whose rows come from the data source. */
	private static String list(int id, String url, String type, String rows, String title, String description, String headers) {
		// The headers argument is spliced as-is inside the dataSource object, so it must be empty
		// or begin with a comma. The second, fixed cell shows whether the expanded rows replace
		// it.
		return "\"" + id + "\":{\"id\":" + id + ",\"type\":\"listView\",\"title\":\"List" + id + "\","
				+ "\"options\":{\"dataSource\":{\"url\":\"" + url + "\",\"dataType\":\"" + type + "\"" + headers + "}},"
				+ "\"data\":[{\"data\":[{\"type\":\"simpleCell\",\"title\":\"<?" + title + "?>\",\"data\":{\"description\":\"<?" + description + "?>\"},"
				+ "\"options\":{\"dataModel\":{\"rowCount\":\"<?" + rows + "?>\"}}},{\"type\":\"simpleCell\",\"title\":\"Always here\"}]}]}";
	}

	private MDTabMenuActivity start(String... modules) throws Exception {
		StringBuilder tabs = new StringBuilder();
		StringBuilder all = new StringBuilder();
		for (String module : modules) {
			// Each module string begins with a quoted id, so the text between the first quote and
			// the next is the id; for "\"2\":{...}" that is "2".
			String id = module.substring(1, module.indexOf('"', 1));
			// A comma goes only between tab entries, never before the first one.
			tabs.append(tabs.length() == 0 ? "" : ",").append("{\"title\":\"Tab").append(id).append("\",\"module\":").append(id).append("}");
			// Every module is preceded by a comma because it follows module 1 inside the same
			// modules object.
			all.append(",").append(module);
		}
		run.put("config/demo.json", "{\"app\":{\"title\":\"Data\",\"navigation\":1},\"modules\":{\"1\":{\"id\":1,\"type\":\"tabMenu\","
				+ "\"title\":\"Data\",\"data\":[" + tabs + "]}" + all + "}}");
		return AppRun.open(run.startSplash());
	}

	private static void awaitLoaded() throws Exception {
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !AppSession.getInstance().isLoading();
			}
		});
	}

	/** Waits until the tab's module shows the text. */
	private static void awaitShown(final MDTabMenuActivity screen, final String text) throws Exception {
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shown(screen, text) > 0;
			}
		});
	}

	private static int shown(MDTabMenuActivity screen, String text) {
		View content = screen.findViewById(R.id.content);
		// The content is laid out before counting so that list rows exist as views the search can
		// find.
		AppRun.layout(content);
		return AppRun.shown(content, text).size();
	}

	@Test
	public void jsonRowsAreExpandedAndFilledFromTheirPaths() throws Exception {
		MDTabMenuActivity screen = start(list(2, "https://localhost/files/feed.json", "json", "/items", "/items[]/title", "/items[]/summary",
				",\"headers\":{\"X-Harbour-Key\":\"k-42\"}"));
		awaitShown(screen, "Ferry");
		assertEquals(1, shown(screen, "Ferry"));
		assertEquals(1, shown(screen, "Runs at nine"));
		assertEquals(1, shown(screen, "Market"));
		// The rows take the model's place and the places after it.
		assertEquals(0, shown(screen, "Always here"));

		// Earlier requests come from startup, so only the last one is the feed fetch.
		StubServer.Request fetch = run.server.requests().get(run.server.requests().size() - 1);
		assertEquals("/files/feed.json", fetch.path);
		assertEquals("k-42", fetch.header("X-Harbour-Key"));
	}

	@Test
	public void aRowModelAfterOtherRowsTakesItsOwnPlace() throws Exception {
		// Two fixed cells come before the model, and the expanded rows follow them without
		// replacing them.
		MDTabMenuActivity screen = start("\"2\":{\"id\":2,\"type\":\"listView\",\"title\":\"List2\",\"options\":{\"dataSource\":"
				+ "{\"url\":\"https://localhost/files/feed.json\",\"dataType\":\"json\"}},\"data\":[{\"data\":[{\"type\":\"simpleCell\",\"title\":\"Harbour\"},"
				+ "{\"type\":\"simpleCell\",\"title\":\"Quay\"},{\"type\":\"simpleCell\",\"title\":\"<?/items[]/title?>\","
				+ "\"options\":{\"dataModel\":{\"rowCount\":\"<?/items?>\"}}}]}]}");
		awaitShown(screen, "Market");
		assertEquals(1, shown(screen, "Harbour"));
		assertEquals(1, shown(screen, "Quay"));
		assertEquals(1, shown(screen, "Ferry"));
	}

	@Test
	public void xmlFeedRowsComeFromXPath() throws Exception {
		MDTabMenuActivity screen = start(list(2, "https://localhost/files/feed.xml", "xml", "/rss/channel/item",
				"/rss/channel/item[]/title", "/rss/channel/item[]/description", ""));
		awaitShown(screen, "Tide");
		assertEquals(1, shown(screen, "Tide"));
		assertEquals(1, shown(screen, "High at six"));
		assertEquals(1, shown(screen, "Rain"));
	}

	@Test
	public void htmlIsCleanedAndReadTheSameWay() throws Exception {
		// rowCount /html/body/ul/li gives three rows, and both title and description read the same
		// li, so each text is shown twice per row set.
		MDTabMenuActivity screen = start(list(2, "https://localhost/files/page.html", "html", "/html/body/ul/li",
				"/html/body/ul/li[]", "/html/body/ul/li[]", ""));
		awaitShown(screen, "Dock & slip");
		// "&nbsp;" comes out as a no-break space and "&amp;" as a plain ampersand, while the bare
		// "&" in "Dock & slip" is kept.
		assertEquals(2, shown(screen, "Quay \u00a0& pier"));
		assertEquals(2, shown(screen, "Dock & slip"));
		assertEquals(2, shown(screen, "Fish hall"));
	}

	@Test
	public void errorsShowTheirToastAndTheDataThatIsThere() throws Exception {
		// Tab 0 fetches a file the server does not have, and tab 1 fetches the unparsable one.
		MDTabMenuActivity screen = start(list(2, "https://localhost/files/missing.json", "json", "/items", "/items[]/title", "/items[]/summary", ""),
				list(3, "https://localhost/files/broken.json", "json", "/items", "/items[]/title", "/items[]/summary", ""));
		awaitShown(screen, "Always here");
		assertEquals("The server could not be reached.", ShadowToast.getTextOfLatestToast());
		// After the failed fetch, the fixed cell of module 2 is still shown.
		assertEquals(1, shown(screen, "Always here"));

		// Selecting the second tab loads module 3, whose body fails to parse.
		screen.getActionBar().setSelectedNavigationItem(1);
		awaitLoaded();
		assertEquals("The server sent data that could not be read.", ShadowToast.getTextOfLatestToast());
		assertEquals(0, shown(screen, "Always here"));

		ConnectivityManager connectivity = (ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means no connection, so reselecting tab 0 reloads it and produces
		// the offline toast.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		screen.getActionBar().setSelectedNavigationItem(0);
		awaitLoaded();
		assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anInvalidUrlFallsBackToTheLastValidModulesData() throws Exception {
		MDTabMenuActivity screen = start(list(2, "https://localhost/files/feed.json", "json", "/items", "/items[]/title", "/items[]/summary", ""),
				list(3, "", "json", "/items", "/items[]/title", "/items[]/summary", ""));
		awaitShown(screen, "Market");
		// Opened in its own screen while the list with the valid source is still shown.
		OnTapFactory.getInstance().handle(new JSONObject("{\"action\":{\"type\":\"showModal\",\"data\":{\"module\":3}}}"),
				screen.getSupportFragmentManager(), screen, R.id.content);
		ShowModalActivity modal = AppRun.open(shadowOf(AppRun.app()).getNextStartedActivity());
		awaitLoaded();
		View content = modal.findViewById(R.id.content);
		AppRun.layout(content);
		// The modal for module 3 shows "Market", which comes from the feed loaded for module 2.
		assertEquals(1, AppRun.shown(content, "Market").size());
	}

	@Test
	public void placeholdersBeyondTheIndexesStayAsTheyAre() {
		// Indexes fill the "[]" placeholders from left to right: [2, 5] gives /a[2]/b[5]/c. A
		// shorter list leaves the remaining placeholders, a null list leaves the path unchanged,
		// and a path without placeholders comes back equal.
		assertEquals("/a[2]/b[5]/c", DataMapper.fillIndexes("/a[]/b[]/c", new ArrayList<Integer>(Arrays.asList(2, 5))));
		assertEquals("/a[2]/b[]/c", DataMapper.fillIndexes("/a[]/b[]/c", new ArrayList<Integer>(Arrays.asList(2))));
		assertEquals("/a[]/b", DataMapper.fillIndexes("/a[]/b", null));
		assertTrue(DataMapper.fillIndexes("/plain", new ArrayList<Integer>()).equals("/plain"));
	}
}
