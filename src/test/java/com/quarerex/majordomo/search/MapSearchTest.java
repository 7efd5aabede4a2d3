/*
 * Robolectric tests for the map module's markers and camera and for in-app search, shown either as
 * dimmed markers or as a result list. setUp loads a config whose only tab is a map with two
 * places, each tapping through to a scroll page, opens it and waits for indexing. The map
 * fragment's private googleMap field is read by reflection to inspect markers and camera. Searches
 * go through a SearchView and then wait until ModuleIndexer and AppSession are both idle, taken as
 * the point where results are in place.
 */
package com.quarerex.majordomo.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quarerex.ais.R;
import com.quarerex.majordomo.AppRun;
import com.quarerex.majordomo.converter.modules.MapFragment;
import com.quarerex.majordomo.converter.navigation.MDTabMenuActivity;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.indexing.ModuleIndexer;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MapSearchTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MDTabMenuActivity screen;
	private MapFragment map;

	@Before
	public void setUp() throws Exception {
		AppRun run = new AppRun(folder.getRoot());
		// Search covers the "title" field only; just the first place has a subTitle, and each
		// onTap names the page it opens, 3 for the market and 4 for the lighthouse.
		run.put("config/demo.json", "{\"app\":{\"title\":\"Harbour\",\"navigation\":1},\"modules\":{"
				+ "\"1\":{\"id\":1,\"type\":\"tabMenu\",\"title\":\"Harbour\",\"data\":[{\"title\":\"Map\",\"module\":2}]},"
				+ "\"2\":{\"id\":2,\"type\":\"map\",\"title\":\"Map\",\"options\":{\"searches\":[{\"fields\":{\"title\":1}}]},\"data\":["
				+ "{\"title\":\"Fish market\",\"subTitle\":\"Quay 1\",\"latitude\":59.30,\"longitude\":18.00,\"onTap\":{\"module\":3}},"
				+ "{\"title\":\"Lighthouse\",\"latitude\":59.40,\"longitude\":18.20,\"onTap\":{\"module\":4}}]},"
				+ "\"3\":{\"id\":3,\"type\":\"scrollView\",\"title\":\"Fish market hall\",\"data\":{\"content\":\"Fresh fish daily\"}},"
				+ "\"4\":{\"id\":4,\"type\":\"scrollView\",\"title\":\"Old lighthouse\",\"data\":{\"content\":\"Open Sundays\"}}}}");
		screen = AppRun.open(run.startSplash());
		// The menu's one tab is the map, so the content frame holds the MapFragment right after
		// opening.
		map = (MapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.content);
		awaitIndexed();
	}

	/**
	 * Both indexing and session loading must be done; either alone can still change the results.
	 */
	private static void awaitIndexed() throws Exception {
		AppRun.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !ModuleIndexer.isIndexing() && !AppSession.getInstance().isLoading();
			}
		});
	}

	/**
	 * Reads the private field by name, so renaming it in MapFragment breaks these tests.
	 */
	private GoogleMap googleMap() {
		return (GoogleMap) ReflectionHelpers.getField(map, "googleMap");
	}

	/**
	 * Passing true submits the query as a search key press would; results come asynchronously,
	 * hence the wait.
	 */
	private void query(String text) throws Exception {
		android.support.v7.widget.SearchView search = (android.support.v7.widget.SearchView) map.getView().findViewById(R.id.inAppSearchView);
		search.setQuery(text, true);
		awaitIndexed();
	}

	@Test
	public void placesBecomeMarkersThatTheCameraFitsAndThatRunTheirTaps() throws Exception {
		List<MarkerOptions> markers = googleMap().getMarkers();
		// Markers follow the order of the places in the config.
		assertEquals(2, markers.size());
		assertEquals("Fish market", markers.get(0).getTitle());
		assertEquals("Quay 1", markers.get(0).getSnippet());
		CameraUpdate camera = googleMap().getCamera();
		assertNotNull(camera);
		// The camera bounds span both places: the southwest latitude comes from the market, the
		// northeast longitude from the lighthouse.
		assertEquals(59.30, camera.bounds.southwest.latitude, 1e-9);
		assertEquals(18.20, camera.bounds.northeast.longitude, 1e-9);

		// Clicking the lighthouse marker runs its onTap, which opens module 4 once the looper has
		// idled.
		assertTrue(googleMap().click(markers.get(1)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, AppRun.shown(screen.findViewById(R.id.content), "Open Sundays").size());
	}

	@Test
	public void searchOnTheMapDimsThePlacesThatDoNotMatch() throws Exception {
		// Indexing with no query leaves the controls usable.
		ModuleIndexer.getInstance(screen).startIndexing(AppSession.getInstance().getConfig());
		awaitIndexed();
		// The presentation-type button is enabled once indexing is over.
		assertTrue(map.getView().findViewById(R.id.searchPresentationTypeButton).isEnabled());

		// A different camera object after the query shows the camera was moved.
		CameraUpdate before = googleMap().getCamera();
		query("fish");

		List<MarkerOptions> markers = googleMap().getMarkers();
		// Only the market's title contains "fish", so it stays opaque while the lighthouse is
		// dimmed to 0.6.
		assertEquals(1.0f, markers.get(0).getAlpha(), 1e-6);
		assertEquals(0.6f, markers.get(1).getAlpha(), 1e-6);
		assertNotSame(before, googleMap().getCamera());
	}

	private Fragment shownFragment() {
		return screen.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	@Test
	public void searchAsAListShowsMatchesThatOpenTheirModules() throws Exception {
		// Switching to list presentation makes the next query replace the map with
		// SearchResultsFragment.
		map.getView().findViewById(R.id.searchPresentationTypeButton).performClick();
		query("lighthouse");
		assertTrue(shownFragment() instanceof SearchResultsFragment);
		awaitIndexed();
		View results = shownFragment().getView();
		// Without a layout pass the ListView makes no child rows and getChildAt(0) would be null.
		AppRun.layout(results);
		ListView list = (ListView) results.findViewById(R.id.resultsListview);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		Spanned snippet = (Spanned) ((TextView) row.findViewById(R.id.resultTextView)).getText();
		assertEquals("Old lighthouse", snippet.toString().trim());
		// The match starts at index 4 of "Old lighthouse", so the span checked runs from 4 to 14
		// and must be opaque black.
		int match = snippet.toString().indexOf("lighthouse");
		assertEquals(0xFF000000, snippet.getSpans(match, match + 10, ForegroundColorSpan.class)[0].getForegroundColor());
		// The path names the matched field, and the parent line shows the page title and its
		// module type.
		assertEquals("Title", ((TextView) row.findViewById(R.id.pathTextView)).getText().toString());
		assertEquals("Old lighthouse (Scroll page)", ((TextView) row.findViewById(R.id.parentTextView)).getText().toString());

		// Made anew by the framework from its saved state, as after a rotation, it finds the same.
		Fragment again = Fragment.instantiate(screen, SearchResultsFragment.class.getName());
		// The new instance gets only the old one's saved state and computes its results again,
		// which is why indexing is awaited.
		again.setInitialSavedState(screen.getSupportFragmentManager().saveFragmentInstanceState(shownFragment()));
		screen.getSupportFragmentManager().beginTransaction().replace(R.id.content, again).commit();
		awaitIndexed();
		AppRun.layout(again.getView());
		list = (ListView) again.getView().findViewById(R.id.resultsListview);
		assertEquals(1, list.getAdapter().getCount());
		row = list.getChildAt(0);

		// Clicking the single row opens module 4, the lighthouse page.
		list.performItemClick(row, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, AppRun.shown(screen.findViewById(R.id.content), "Open Sundays").size());
	}

	@Test
	public void aSearchWithNoMatchSaysSoAndOneStartedWhileIndexingWaits() throws Exception {
		map.getView().findViewById(R.id.searchPresentationTypeButton).performClick();
		// Indexing is started again just before the query, so the query is submitted while
		// indexing runs.
		ModuleIndexer.getInstance(screen).startIndexing(AppSession.getInstance().getConfig());
		query("nothing here");
		TextView none = (TextView) shownFragment().getView().findViewById(R.id.noResultsTextView);
		assertEquals("No results", none.getText().toString());

		// Submitting again before any result came works too.
		android.support.v7.widget.SearchView search = (android.support.v7.widget.SearchView) shownFragment().getView().findViewById(R.id.inAppSearchView);
		// The second query goes through the results fragment's own search view.
		search.setQuery("fish", true);
		awaitIndexed();
		ListView list = (ListView) shownFragment().getView().findViewById(R.id.resultsListview);
		assertEquals(1, list.getAdapter().getCount());
	}
}
