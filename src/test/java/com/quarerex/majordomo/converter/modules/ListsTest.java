/*
 * Robolectric tests for list modules of several cell types, and for pull-to-refresh. config builds
 * a four-tab app whose tabs hold a simple-cell list, a staff list, a facebook-cell list and a
 * twitter module, with a flag that makes the tab menu require login. setUp serves this config and
 * opens the tab menu once. showTab switches the action-bar tab, idles the main looper and lays the
 * list out tall enough that getChildAt(n) is row n. The refresh test rewrites the served config
 * between pulls and counts config fetches on the stub server.
 */
package com.quarerex.majordomo.converter.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarerex.ais.R;
import com.quarerex.majordomo.AppRun;
import com.quarerex.majordomo.MainActivity;
import com.quarerex.majordomo.converter.navigation.MDTabMenuActivity;
import com.quarerex.majordomo.login.UserStore;
import com.quarerex.stub.StubServer;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;


@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	/**
	 * The one served image, used by the simple, staff, facebook and twitter cells alike.
	 */
	private static final String IMAGE = "https://localhost/files/people/ann.png";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private AppRun run;
	private MDTabMenuActivity screen;

	/**
	 * simpleTitle sets the first simple cell's title, so a refresh can be seen on screen;
	 * requireLogin goes into the tab menu's options.
	 */
	private static String config(String simpleTitle, boolean requireLogin) {
		// The tweet time is set three hours before now, in milliseconds, which the cell is
		// expected to show as 3 tim.
		long now = System.currentTimeMillis();
		return "{\"app\":{\"title\":\"Harbour\",\"navigation\":1},\"modules\":{"
				+ "\"1\":{\"id\":1,\"type\":\"tabMenu\",\"title\":\"Harbour\",\"options\":{\"requireLogin\":" + requireLogin + "},"
				+ "\"data\":[{\"title\":\"Simple\",\"module\":2},{\"title\":\"Staff\",\"module\":3},{\"title\":\"Links\",\"module\":4},{\"title\":\"Tweets\",\"module\":5}]},"
				+ "\"2\":{\"id\":2,\"type\":\"listView\",\"title\":\"Simple\",\"data\":[{\"data\":["
				+ "{\"type\":\"simpleCell\",\"title\":\"" + simpleTitle + "\",\"data\":{\"description\":\"Fresh catch\",\"image\":{\"src\":\"" + IMAGE + "\"}},"
				+ "\"onTap\":{\"action\":{\"type\":\"popup\",\"data\":{\"title\":\"Market\",\"text\":\"Open at six\"}}}},"
				+ "{\"type\":\"simpleCell\",\"title\":\"Lighthouse\"},{\"type\":\"hologramCell\",\"title\":\"Odd\"}]}]},"
				+ "\"3\":{\"id\":3,\"type\":\"listView\",\"title\":\"Staff\",\"data\":[{\"data\":["
				+ "{\"type\":\"staffCell\",\"title\":\"Ann Berg\",\"data\":{\"description\":\"Harbour master\",\"phone\":\"+4611\",\"mobilePhone\":\"+4670\",\"email\":\"ann@harbour.test\",\"image\":{\"src\":\"" + IMAGE + "\"}}},"
				+ "{\"type\":\"staffCell\",\"title\":\"Bo Dahl\",\"data\":{\"description\":\"Pilot\",\"phone\":\"+4622\"}}]}]},"
				+ "\"4\":{\"id\":4,\"type\":\"listView\",\"title\":\"Links\",\"data\":[{\"data\":["
				+ "{\"type\":\"facebookCell\",\"title\":\"<b>Boat</b> show\",\"data\":{\"link\":\"https://harbour.test/show\",\"image\":{\"src\":\"" + IMAGE + "\"}}}]}]},"
				+ "\"5\":{\"id\":5,\"type\":\"twitter\",\"title\":\"Tweets\",\"data\":[{\"data\":["
				+ "{\"type\":\"twitterCell\",\"title\":\"Harbour\",\"data\":{\"username\":\"@harbour\",\"content\":\"Sail at #dawn with @ann see https://harbour.test\","
				+ "\"time\":\"" + (now - 3 * 3600000) + "\",\"image\":{\"src\":\"" + IMAGE + "\"}}}]}]}}}";
	}

	@Before
	public void setUp() throws Exception {
		run = new AppRun(folder.getRoot());
		run.put("config/demo.json", config("Fish market", false));
		run.putImage("files/people/ann.png", Color.BLUE);
		// The tab menu is opened once here; the tests move between its tabs with showTab.
		screen = AppRun.open(run.startSplash());
	}

	private ListView showTab(int index) {
		// Selecting the tab that is shown again would rebuild its module.
		if (screen.getActionBar().getSelectedNavigationIndex() != index) {
			screen.getActionBar().setSelectedNavigationItem(index);
		}
		// Idling lets the selected tab's fragment attach before its list is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = AppRun.all(screen.findViewById(R.id.content), ListView.class).get(0);
		// 480 by 2000 pixels is tall enough here for every row to be laid out as a child.
		list.layout(0, 0, 480, 2000);
		shadowOf(Looper.getMainLooper()).idle();
		return list;
	}

	private static void tapRow(ListView list, int position) {
		// The row view, position and id passed are all taken from the row index.
		list.performItemClick(list.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void simpleCellShowsItsTextsAndImageOnceLoadedAndRunsItsTap() throws Exception {
		final ListView list = showTab(0);
		// A row of no known cell type shows nothing.
		assertEquals(3, list.getChildCount());
		View row = list.getChildAt(0);
		assertEquals("Fish market", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		assertEquals("Fresh catch", ((TextView) row.findViewById(R.id.textView2)).getText().toString());
		final ImageView image = (ImageView) row.findViewById(R.id.imageView1);
		// The image loads later; the wait holds until it is both visible and has a drawable.
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return image.getVisibility() == View.VISIBLE && image.getDrawable() != null;
			}
		});
		// Lighthouse has neither a description nor an image, so both of those views are hidden.
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.textView2).getVisibility());
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.imageView1).getVisibility());

		tapRow(list, 0);
		assertEquals("Market", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The tapped row stays selected.
		list.layout(0, 0, 480, 2000);
		// Read after a fresh layout: the tapped row 0 has the highlight colour 0x4033B5E5, and row
		// 1 is transparent.
		assertEquals(0x4033B5E5, ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());
	}

	@Test
	public void staffCellRowsDialTextAndMailAndHideWhatIsMissing() throws Exception {
		ListView list = showTab(1);
		// In tab 1, the first staff row has a phone, a mobile, an email and an image; the second
		// has only a phone.
		View ann = list.getChildAt(0);
		assertEquals("Ann Berg", ((TextView) ann.findViewById(R.id.textView1)).getText().toString());
		assertEquals("Harbour master", ((TextView) ann.findViewById(R.id.textView2)).getText().toString());
		assertEquals(View.VISIBLE, ann.findViewById(R.id.imageView1).getVisibility());

		// linearLayout1 dials the phone, linearLayout2 texts the mobile and linearLayout3 mails
		// the address; the plus sign is URL-encoded as %2B in the tel and smsto data.
		ann.findViewById(R.id.linearLayout1).performClick();
		Intent dial = shadowOf(AppRun.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:%2B4611", dial.getDataString());
		ann.findViewById(R.id.linearLayout2).performClick();
		assertEquals("smsto:%2B4670", shadowOf(AppRun.app()).getNextStartedActivity().getDataString());
		ann.findViewById(R.id.linearLayout3).performClick();
		Intent mail = shadowOf(AppRun.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("ann@harbour.test", mail.getData().getSchemeSpecificPart());

		View bo = list.getChildAt(1);
		// With only a phone, the text and mail rows and the image are all hidden.
		assertEquals(View.VISIBLE, bo.findViewById(R.id.linearLayout1).getVisibility());
		assertEquals(View.GONE, bo.findViewById(R.id.linearLayout2).getVisibility());
		assertEquals(View.GONE, bo.findViewById(R.id.linearLayout3).getVisibility());
		assertEquals(View.GONE, bo.findViewById(R.id.imageView1).getVisibility());
	}

	@Test
	public void facebookCellShowsItsHtmlTitleAndImageAndOpensItsLink() throws Exception {
		ListView list = showTab(2);
		final View row = list.getChildAt(0);
		// Ids 1 and 2 again pick the image and the title; the HTML title loses its tags but keeps
		// a span over Boat, at offsets 0 to 4.
		TextView title = (TextView) row.findViewById(2);
		assertEquals("Boat show", title.getText().toString());
		assertTrue(((Spanned) title.getText()).getSpans(0, 4, Object.class).length > 0);
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ImageView) row.findViewById(1)).getDrawable() != null;
			}
		});

		// Tapping the row starts ACTION_VIEW on the cell's link.
		tapRow(list, 0);
		Intent link = shadowOf(AppRun.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("https://harbour.test/show", link.getDataString());
	}

	@Test
	public void twitterCellLinksTagsUsersAndUrlsAndShowsItsAge() throws Exception {
		ListView list = showTab(3);
		View row = list.getChildAt(0);
		assertEquals("@harbour", ((TextView) row.findViewById(R.id.textView2)).getText().toString());
		assertEquals("Harbour", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		// The tweet is three hours old and is shown as 3 tim.
		assertEquals("3 tim", ((TextView) row.findViewById(R.id.textView3)).getText().toString());
		TextView content = (TextView) row.findViewById(R.id.textView4);
		ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
		// The tag, the user and the URL each get a link; the test relies on links[0] covering
		// #dawn and links[2] opening the URL.
		assertEquals(3, links.length);
		assertEquals("#dawn", content.getText().subSequence(((Spanned) content.getText()).getSpanStart(links[0]),
				((Spanned) content.getText()).getSpanEnd(links[0])).toString());

		// The URL link starts a view of it, while the tag link pushes a back-stack fragment titled
		// Twitter.
		links[2].onClick(content);
		assertEquals("https://harbour.test", shadowOf(AppRun.app()).getNextStartedActivity().getDataString());
		links[0].onClick(content);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, screen.getSupportFragmentManager().getBackStackEntryCount());
		assertEquals("Twitter", screen.getActionBar().getTitle());
	}

	/**
	 * A drag sent straight to the list at x 100, from y 10 down to 400 over 400 ms: down, move,
	 * then up.
	 */
	private static void pull(ListView list) {
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_MOVE, 100, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	/** Pulls until the server has had that many config fetches: a pull during a refresh is not taken. */
	private void pullUntilFetched(final ListView list, final int fetches) throws Exception {
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Counts the requests to the config endpoint, whose path ends in
				// /getV4FullProperty.
				int fetched = 0;
				for (StubServer.Request request : run.server.requests()) {
					fetched += request.path.endsWith("/getV4FullProperty") ? 1 : 0;
				}
				// The list is pulled only while the count is short, so a pull that was ignored
				// during a refresh is simply repeated on the next poll.
				if (fetched < fetches) {
					pull(list);
				}
				return fetched >= fetches;
			}
		});
	}

	@Test
	public void pullToRefreshFetchesTheConfigAgain() throws Exception {
		// Clearing makes the fetch count start from zero after the startup fetch.
		run.server.clearRequests();
		pullUntilFetched(showTab(0), 1);
		// Unchanged: the server answers 304 and the list stays; once that refresh is complete, a
		// pull fetches again.
		File config = run.put("config/demo.json", config("Fish hall", false));
		// One minute ahead, so the changed config is newer than the copy the app already holds.
		config.setLastModified(System.currentTimeMillis() + 60000);
		pullUntilFetched(showTab(0), 2);
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// showTab runs in every poll, so the list is looked up again once the refreshed
				// config has landed.
				return AppRun.shown(showTab(0), "Fish hall").size() == 1;
			}
		});

		// A config that now needs a session this user lacks: logged out, back at the splash.
		UserStore.setActiveUser("ann@harbour.test", "secret", "session=stale");
		config = run.put("config/demo.json", config("Fish hall", true));
		// Two minutes ahead, so this stamp is later than the one set before.
		config.setLastModified(System.currentTimeMillis() + 120000);
		pullUntilFetched(showTab(0), 3);
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// peek leaves the intent in place for the assertions that follow.
				return shadowOf(AppRun.app()).peekNextStartedActivity() != null;
			}
		});
		Intent next = shadowOf(AppRun.app()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(UserStore.hasActiveUser());
	}
}
