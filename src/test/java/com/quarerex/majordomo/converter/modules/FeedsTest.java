/*
 * Robolectric tests for feed modules that fetch their data after the app has started: a Facebook
 * page feed, and a Flickr photostream and photo sets. setUp serves a map from page names to ids,
 * one page's feed, the Flickr photo and set listings, and the photo files, all through the AppRun
 * stub server. show writes a one-tab config, starts from the splash and waits until AppSession
 * stops loading. grid waits a second time, because a Flickr grid gets its adapter only after its
 * own fetch. Each test checks the list or grid contents, then taps an item and checks the activity
 * or fragment that follows.
 */
package com.quarerex.majordomo.converter.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarerex.ais.R;
import com.quarerex.majordomo.AppRun;
import com.quarerex.majordomo.activitys.ImageViewActivity;
import com.quarerex.majordomo.converter.navigation.MDTabMenuActivity;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.core.ContentCache;

import java.util.List;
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
public class FeedsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private AppRun run;

	@Before
	public void setUp() throws Exception {
		run = new AppRun(folder.getRoot());
		// Two page names map to ids, and only id 1001 gets a feed file; quietpage therefore
		// resolves to an id with no feed, and any other name resolves to nothing.
		run.put("facebook/pages.json", "{\"harbourpage\":\"1001\",\"quietpage\":\"1002\"}");
		// The first entry's title has padding spaces that are trimmed on screen to Boat show; its
		// content holds an image, text and a link whose href becomes the entry's link.
		run.put("facebook/feeds/1001.json", "{\"entries\":["
				+ "{\"title\":\" Boat show \",\"content\":\"<img src=\\\"https://localhost/files/img/boat.png\\\"> Sixty boats <a href=\\\"https://harbour.test/show\\\">more</a>\"},"
				+ "{\"title\":\"Ferry\",\"content\":\"Back on Monday\"}]}");
		run.putImage("files/img/boat.png", Color.CYAN);
		run.put("flickr/keys.txt", "YOUR_FLICKR_API_KEY\n");
		// Two photos on server 77, on farms 1 and 2; the viewer URL for 502 is later built from
		// farm 2, server 77, the id and the secret.
		run.put("flickr/users/U1/photos.json", "{\"photos\":{\"page\":1,\"photo\":["
				+ "{\"id\":\"501\",\"secret\":\"aa\",\"server\":\"77\",\"farm\":1,\"title\":\"Quay\"},"
				+ "{\"id\":\"502\",\"secret\":\"bb\",\"server\":\"77\",\"farm\":2,\"title\":\"Pier\"}]},\"stat\":\"ok\"}");
		// One set whose cover is photo 501 and which reports 2 photos, while its own listing at
		// sets/72 holds only photo 502.
		run.put("flickr/users/U1/sets.json", "{\"photosets\":{\"total\":3,\"photoset\":[{\"id\":\"72\",\"primary\":\"501\",\"secret\":\"aa\","
				+ "\"server\":\"77\",\"farm\":1,\"photos\":2,\"title\":{\"_content\":\"Boats\"}}]},\"stat\":\"ok\"}");
		run.put("flickr/sets/72.json", "{\"photoset\":{\"id\":\"72\",\"photo\":[{\"id\":\"502\",\"secret\":\"bb\",\"server\":\"77\",\"farm\":2}]},\"stat\":\"ok\"}");
		// For each photo, both the thumbnail file ending in _t and the full-size file are served.
		for (String photo : new String[] {"501_aa_t.jpg", "501_aa.jpg", "502_bb_t.jpg", "502_bb.jpg"}) {
			run.putImage("flickr/photos/" + photo, Color.MAGENTA);
		}
	}

	private MDTabMenuActivity show(String module) throws Exception {
		run.put("config/demo.json", "{\"app\":{\"title\":\"Harbour\",\"navigation\":1},\"modules\":{\"1\":{\"id\":1,\"type\":\"tabMenu\","
				+ "\"title\":\"Harbour\",\"data\":[{\"title\":\"Tab\",\"module\":2}]},\"2\":" + module + "}}");
		MDTabMenuActivity screen = AppRun.open(run.startSplash());
		// Loading can still be under way when open returns; polling isLoading holds the test until
		// the module's first fetch has ended.
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !AppSession.getInstance().isLoading();
			}
		});
		AppRun.layout(screen.findViewById(R.id.content));
		return screen;
	}

	/** The grid of the module on screen, once it has its adapter. */
	private static GridView grid(final MDTabMenuActivity screen) throws Exception {
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The layout is redone on every poll, because the grid may be added or filled
				// between polls.
				AppRun.layout(screen.findViewById(R.id.content));
				List<GridView> grids = AppRun.all(screen.findViewById(R.id.content), GridView.class);
				return !grids.isEmpty() && grids.get(0).getAdapter() != null;
			}
		});
		return AppRun.all(screen.findViewById(R.id.content), GridView.class).get(0);
	}

	@Test
	public void facebookFeedListsEntriesThatOpenTheirLinks() throws Exception {
		final MDTabMenuActivity screen = show("{\"id\":2,\"type\":\"facebook\",\"title\":\"Feed\",\"data\":{\"url\":\"https://www.facebook.com/harbourpage\"}}");
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				AppRun.layout(screen.findViewById(R.id.content));
				// The 1001 feed holds two entries, so the wait ends once both are in the adapter.
				return AppRun.all(screen.findViewById(R.id.content), ListView.class).get(0).getAdapter().getCount() == 2;
			}
		});
		ListView list = AppRun.all(screen.findViewById(R.id.content), ListView.class).get(0);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		// Row children are found by the plain ids 1 and 2, the image and the title as this test
		// uses them.
		assertEquals("Boat show", ((TextView) row.findViewById(2)).getText().toString());
		JSONObject entry = (JSONObject) list.getAdapter().getItem(0);
		// Adapter items are JSON objects; the link is taken from the anchor in the entry's
		// content.
		assertEquals("https://harbour.test/show", entry.getJSONObject("data").getString("link"));
		assertEquals(true, entry.getJSONObject("data").getString("description").contains("Sixty boats"));
		AppRun.awaitImage((ImageView) row.findViewById(1));

		// Tapping the row starts an activity whose data is the entry's link.
		list.performItemClick(row, 0, 0);
		Intent link = shadowOf(AppRun.app()).getNextStartedActivity();
		assertEquals("https://harbour.test/show", link.getDataString());
	}

	@Test
	public void unknownFacebookPageEndsLoadingWithNoEntries() throws Exception {
		// nosuchpage has no id in pages.json; loading still ends and the list is left empty.
		MDTabMenuActivity screen = show("{\"id\":2,\"type\":\"facebook\",\"title\":\"Feed\",\"data\":{\"url\":\"https://www.facebook.com/nosuchpage\"}}");
		assertFalse(AppSession.getInstance().isLoading());
		assertEquals(0, AppRun.all(screen.findViewById(R.id.content), ListView.class).get(0).getAdapter().getCount());

		// A page whose feed can't be had says so.
		ShadowToast.reset();
		// The last-update mark is cleared so the config written by the next show is fetched again
		// rather than answered as unchanged.
		ContentCache.clearLastUpdate();
		show("{\"id\":2,\"type\":\"facebook\",\"title\":\"Feed\",\"data\":{\"url\":\"https://www.facebook.com/quietpage\"}}");
		// quietpage maps to 1002, which has no feed file, so the fetch fails and a toast reports
		// it.
		assertEquals("The server could not be reached.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void flickrPhotostreamShowsThumbnailsThatOpenTheViewer() throws Exception {
		MDTabMenuActivity screen = show("{\"id\":2,\"type\":\"flickr\",\"title\":\"Photos\",\"options\":{\"flickrtype\":\"photostream\",\"userId\":\"U1\"}}");
		GridView grid = grid(screen);
		assertEquals(2, grid.getAdapter().getCount());
		// Grid child 1 is the second photo; the test waits for its thumbnail to load.
		AppRun.awaitImage(AppRun.all(grid.getChildAt(1), ImageView.class).get(0));

		// Tapping position 1 opens the viewer at that photo, with both photos in its pager.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent viewer = shadowOf(AppRun.app()).getNextStartedActivity();
		ImageViewActivity opened = AppRun.open(viewer);
		ViewPager pager = (ViewPager) opened.findViewById(R.id.content);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// The json extra carries the photos as a gallery module; entry 1's source is the full-size
		// URL made from farm 2, server 77, id 502 and secret bb.
		assertEquals("http://farm2.staticflickr.com/77/502_bb.jpg", new JSONObject(viewer.getStringExtra("json"))
				.getJSONObject("data").getJSONArray("images").getJSONObject(1).getJSONObject("filename").getString("src"));
	}

	@Test
	public void flickrSetsShowTitleCountAndCoverAndOpenTheirPhotos() throws Exception {
		final MDTabMenuActivity screen = show("{\"id\":2,\"type\":\"flickr\",\"title\":\"Sets\",\"options\":{\"flickrtype\":\"sets\",\"userId\":\"U1\"}}");
		GridView grid = grid(screen);
		assertEquals(1, grid.getAdapter().getCount());
		View set = grid.getChildAt(0);
		assertEquals(1, AppRun.shown(set, "Boats").size());
		// The count comes from the set's photos field, 2, not from its listing, which holds only
		// one photo.
		assertEquals(1, AppRun.shown(set, "2 photos").size());
		AppRun.awaitImage(AppRun.all(set, ImageView.class).get(0));

		// Tapping a set puts a grid of that set's photos on the back stack; the wait holds until
		// that grid has its one photo.
		grid.performItemClick(set, 0, 0);
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				AppRun.layout(screen.findViewById(R.id.content));
				List<GridView> photos = AppRun.all(screen.findViewById(R.id.content), GridView.class);
				return !photos.isEmpty() && photos.get(0).getAdapter() != null && photos.get(0).getAdapter().getCount() == 1;
			}
		});
		assertEquals(1, screen.getSupportFragmentManager().getBackStackEntryCount());
	}
}
