/*
 * Robolectric tests that load a one-tab app config whose only tab holds a single content module,
 * then check how each module type renders: scroll-view HTML, basic-page elements, web view, image
 * view, galleries and events. Each test builds a module JSON string. show wraps that string in a
 * tabMenu config, serves it through the AppRun harness, starts from the splash and lays out the
 * content before the assertions run. setUp registers the images, so image checks can wait for real
 * fetches. The shows counter makes each config's timestamp later than the last, which matters when
 * one test calls show twice.
 */
package com.quarerex.majordomo.converter.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarerex.ais.R;
import com.quarerex.majordomo.AppRun;
import com.quarerex.majordomo.html.HtmlParser;
import com.quarerex.majordomo.activitys.ImageViewActivity;
import com.quarerex.majordomo.converter.navigation.MDTabMenuActivity;
import com.quarerex.stub.StubServer;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ContentModulesTest {

	/**
	 * Prefix for every image URL used here; the three file names under it are the ones setUp
	 * registers on the server.
	 */
	private static final String IMG = "https://localhost/files/img/";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private AppRun run;
	/**
	 * Counts the show calls in this test; each call pushes the config's modification time one more
	 * minute ahead.
	 */
	private int shows;

	@Before
	public void setUp() throws Exception {
		// A fresh harness for each test, rooted in the temporary folder, so served files do not
		// carry over from one test to the next.
		run = new AppRun(folder.getRoot());
		run.putImage("files/img/quay.png", Color.RED);
		run.putImage("files/img/pier.png", Color.GREEN);
		run.putImage("files/img/dock.png", Color.BLUE);
	}

	/** The app with that one module as its only tab. */
	private MDTabMenuActivity show(String module) throws Exception {
		// Each config is newer than the last, so a later start is not answered 304.
		run.put("config/demo.json", "{\"app\":{\"title\":\"Harbour\",\"navigation\":1},\"modules\":{\"1\":{\"id\":1,\"type\":\"tabMenu\","
				+ "\"title\":\"Harbour\",\"data\":[{\"title\":\"Tab\",\"module\":2}]},\"2\":" + module + "}}")
				.setLastModified(System.currentTimeMillis() + 60000 * ++shows);
		// The splash intent is handed to AppRun.open, which returns the tab menu; module 1 is the
		// tab menu and its only entry points at module 2, the module under test.
		MDTabMenuActivity screen = AppRun.open(run.startSplash());
		View content = screen.findViewById(R.id.content);
		// The content is laid out, a global-layout pass is dispatched by hand and the main looper
		// is idled, so work that waits for a size or is posted to the main thread has run before
		// the caller asserts.
		AppRun.layout(content);
		content.getViewTreeObserver().dispatchOnGlobalLayout();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	@Test
	public void scrollViewShowsTitleAndStyledHtml() throws Exception {
		// The HTML mixes bold, italic, underline, a line break, a link and an image; the expected
		// plain text below holds no character for the image.
		MDTabMenuActivity screen = show("{\"id\":2,\"type\":\"scrollView\",\"title\":\"Quay\",\"style\":{\"font\":{\"color\":\"#336699\"}},"
				+ "\"data\":{\"content\":\"<b>Bold</b> <i>it</i> <u>under</u><br>next <a href=\\\"https://harbour.test\\\">site</a><img src=\\\"" + IMG + "quay.png\\\">\"}}");
		TextView title = AppRun.shown(screen.findViewById(R.id.content), "Quay").get(0);
		// The body text view is taken as the title's next sibling, child 1 of the same parent.
		TextView text = (TextView) ((ViewGroup) title.getParent()).getChildAt(1);
		Spanned html = (Spanned) text.getText();
		// The span checks below use offsets in this text: Bold is 0 to 4, it is 5 to 7 and under
		// is 8 to 13.
		assertEquals("Bold it under\nnext site", html.toString());
		assertEquals(Typeface.BOLD, html.getSpans(0, 4, StyleSpan.class)[0].getStyle());
		assertEquals(Typeface.ITALIC, html.getSpans(5, 7, StyleSpan.class)[0].getStyle());
		assertEquals(1, html.getSpans(8, 13, UnderlineSpan.class).length);
		// The module style colour #336699 is read back with full alpha as 0xFF336699.
		assertEquals(0xFF336699, text.getCurrentTextColor());

		// Clicking the first clickable span, the link, starts an activity whose data is the href.
		html.getSpans(0, html.length(), ClickableSpan.class)[0].onClick(text);
		assertEquals("https://harbour.test", shadowOf(AppRun.app()).getNextStartedActivity().getDataString());

		// A list tag is no underline.
		Spanned list = HtmlParser.getInstance().parse("<b>Quay<ul></ul></b> pier", null, null);
		assertEquals("Quay<ul></ul> pier", list.toString());
		assertEquals(0, list.getSpans(0, list.length(), UnderlineSpan.class).length);

		// Made anew from its saved state, as after a rotation, the page keeps its module.
		android.support.v4.app.Fragment page = screen.getSupportFragmentManager().findFragmentById(R.id.content);
		// A new instance of the same fragment class is given the old one's saved state; finding
		// Quay exactly once in its view shows the module was restored from that state.
		android.support.v4.app.Fragment again = android.support.v4.app.Fragment.instantiate(screen, page.getClass().getName());
		again.setInitialSavedState(screen.getSupportFragmentManager().saveFragmentInstanceState(page));
		screen.getSupportFragmentManager().beginTransaction().replace(R.id.content, again).commit();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, AppRun.shown(again.getView(), "Quay").size());

		// Clearing first means the wait below sees only the request set off by asking the image
		// span for its drawable.
		run.server.clearRequests();
		html.getSpans(0, html.length(), DynamicDrawableSpan.class)[0].getDrawable();
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Polled by waitFor until some recorded request has the image's path.
				for (StubServer.Request request : run.server.requests()) {
					if (request.path.equals("/files/img/quay.png")) {
						return true;
					}
				}
				return false;
			}
		});
	}

	@Test
	public void basicPageBuildsItsElementsAndRunsButtonTaps() throws Exception {
		// Seven elements, the last of an unknown type; the test checks the label colour, the
		// image, both web views and the button and youtube taps.
		MDTabMenuActivity screen = show("{\"id\":2,\"type\":\"basicPage\",\"title\":\"About\",\"style\":{\"font\":{\"color\":\"#FF8800\"}},\"data\":["
				+ "{\"type\":\"label\",\"text\":\"Welcome aboard\"},"
				+ "{\"type\":\"image\",\"src\":\"" + IMG + "pier.png\"},"
				+ "{\"type\":\"button\",\"title\":\"Tides\",\"onTap\":{\"action\":{\"type\":\"popup\",\"data\":{\"title\":\"Tide\",\"text\":\"High at six\"}}}},"
				+ "{\"type\":\"youtube\",\"title\":\"Harbour film\",\"id\":\"abc\"},"
				+ "{\"type\":\"webView\",\"url\":\"https://harbour.test/page\"},"
				+ "{\"type\":\"form\",\"url\":\"https://harbour.test/form\"},"
				+ "{\"type\":\"unknown\"}]}");
		View page = screen.findViewById(R.id.content);
		TextView label = AppRun.shown(page, "Welcome aboard").get(0);
		// The page style colour #FF8800 reaches the label and is read back as 0xFFFF8800.
		assertEquals(0xFFFF8800, label.getCurrentTextColor());
		AppRun.awaitImage(AppRun.all(page, ImageView.class).get(0));
		// Web views in view order: the first is the webView element and the second the form, which
		// must have JavaScript enabled.
		List<WebView> webs = AppRun.all(page, WebView.class);
		assertEquals("https://harbour.test/page", shadowOf(webs.get(0)).getLastLoadedUrl());
		assertTrue(webs.get(1).getSettings().getJavaScriptEnabled());

		((Button) AppRun.shown(page, "Tides").get(0)).performClick();
		assertEquals("Tide", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		((Button) AppRun.shown(page, "\u25B6 Harbour film").get(0)).performClick();
		assertEquals("http://www.youtube.com/watch?v=abc", shadowOf(AppRun.app()).getNextStartedActivity().getDataString());
	}

	@Test
	public void webViewLoadsTheUrlZoomedOutWhenAsked() throws Exception {
		// options.zoomedOut is expected to turn on both overview mode and wide view port in the
		// web view's settings.
		MDTabMenuActivity screen = show("{\"id\":2,\"type\":\"webView\",\"title\":\"Web\",\"options\":{\"zoomedOut\":true},"
				+ "\"data\":{\"url\":\"https://harbour.test/map\"}}");
		WebView web = AppRun.all(screen.findViewById(R.id.content), WebView.class).get(0);
		assertEquals("https://harbour.test/map", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getLoadWithOverviewMode());
		assertTrue(web.getSettings().getUseWideViewPort());
	}

	@Test
	public void imageViewShowsItsSource() throws Exception {
		// The only check is that the image view gets the served dock image.
		MDTabMenuActivity screen = show("{\"id\":2,\"type\":\"imageView\",\"title\":\"Quay\",\"data\":{\"src\":\"" + IMG + "dock.png\"}}");
		AppRun.awaitImage(AppRun.all(screen.findViewById(R.id.content), ImageView.class).get(0));
	}

	private static String gallery(String type) {
		// Gallery JSON with three images in the order quay, pier, dock; galleryType selects album
		// or slideshow.
		return "{\"id\":2,\"type\":\"gallery\",\"title\":\"Photos\",\"data\":{\"galleryType\":\"" + type + "\",\"images\":["
				+ "{\"filename\":{\"src\":\"" + IMG + "quay.png\"}},{\"filename\":{\"src\":\"" + IMG + "pier.png\"}},"
				+ "{\"filename\":{\"src\":\"" + IMG + "dock.png\"}}]}}";
	}

	@Test
	public void galleryAlbumOpensTheViewerAtTheTappedImage() throws Exception {
		MDTabMenuActivity screen = show(gallery("album"));
		GridView grid = AppRun.all(screen.findViewById(R.id.content), GridView.class).get(0);
		assertEquals(3, grid.getAdapter().getCount());

		// Position 1 is the pier image, so the viewer must open at index 1 with all three pages in
		// its pager.
		grid.performItemClick(null, 1, 1);
		Intent viewer = shadowOf(AppRun.app()).getNextStartedActivity();
		assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
		ImageViewActivity opened = AppRun.open(viewer);
		ViewPager pager = (ViewPager) opened.findViewById(R.id.content);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void galleryWithNoDataShowsNoCells() throws Exception {
		// With no data key at all, the gallery still builds a grid, with an empty adapter.
		MDTabMenuActivity screen = show("{\"id\":2,\"type\":\"gallery\",\"title\":\"Photos\"}");
		assertEquals(0, AppRun.all(screen.findViewById(R.id.content), GridView.class).get(0).getAdapter().getCount());
	}

	@Test
	public void gallerySlideshowOpensTheViewerAtTheFirstImage() throws Exception {
		// A slideshow starts the viewer by itself when shown, with no tap, and opens it at page 0.
		show(gallery("slideshow"));
		Intent viewer = shadowOf(AppRun.app()).getNextStartedActivity();
		assertNotNull(viewer);
		ImageViewActivity opened = AppRun.open(viewer);
		assertEquals(0, ((ViewPager) opened.findViewById(R.id.content)).getCurrentItem());
	}

	private static String event(String start, String end) {
		// Event JSON with the given start and end strings; its content is HTML and its image is
		// the pier picture.
		return "{\"id\":2,\"type\":\"event\",\"title\":\"Boat show\",\"data\":{\"address\":\"East pier\",\"startDatetime\":\"" + start
				+ "\",\"endDatetime\":\"" + end + "\",\"content\":\"<b>Sixty</b> boats\",\"imageFilename\":{\"src\":\"" + IMG + "pier.png\"}}}";
	}

	@Test
	public void eventShowsItsDetailsWithTimesInAnyOffset() throws Exception {
		// Times keep their own offset instead of being converted: 18:00 at +02:00 and 20:00 at Z
		// both appear as written, with the T replaced by a space.
		MDTabMenuActivity screen = show(event("2026-05-01T18:00:00+02:00", "2026-05-01T20:00:00Z"));
		View content = screen.findViewById(R.id.content);
		assertEquals(1, AppRun.shown(content, "Boat show").size());
		assertEquals(1, AppRun.shown(content, "East pier").size());
		assertEquals(1, AppRun.shown(content, "2026-05-01 18:00:00").size());
		assertEquals(1, AppRun.shown(content, "2026-05-01 20:00:00").size());
		assertEquals(1, AppRun.shown(content, "Sixty boats").size());
		AppRun.awaitImage(AppRun.all(content, EventImageView.class).get(0));

		// A second show in the same test; the shows counter gives this config a later timestamp,
		// so the new event is served, and the negative offset also keeps its local 09:30.
		screen = show(event("2026-05-02T09:30:00-05:00", "2026-05-02T10:00:00-05:00"));
		assertEquals(1, AppRun.shown(screen.findViewById(R.id.content), "2026-05-02 09:30:00").size());
	}
}
