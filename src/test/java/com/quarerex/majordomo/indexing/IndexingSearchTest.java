/*
 * Checks that ModuleIndexer stores searchable text from the configured modules and that
 * FieldSearcher returns weighted matches for one module. setUp binds AppSession to the Robolectric
 * application and opens the data source before any indexing. The index helper must run before the
 * search helper: it starts indexing CONFIG and waits for the started and finished callbacks. The
 * search helper collects the first result list FieldSearcher delivers. Both helpers poll the main
 * looper because their results arrive asynchronously.
 */
package com.quarerex.majordomo.indexing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.indexing.search.FieldSearcher;
import com.quarerex.majordomo.indexing.search.ResultsCallback;
import com.quarerex.majordomo.indexing.search.SearchResult;
import com.quarerex.majordomo.store.manager.DataSourceManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexingSearchTest {

	/**
	 * Module 1 is a list whose "Cafe" row links to module 2 through onTap, so module 2's
	 * description is searched as part of module 1. Modules 3 and 4 share the same field path,
	 * module 5 has a search with no fields, and module 10 has a search of its own.
	 */
	private static final String CONFIG = "{\"modules\":{"
			+ "\"5\":{\"id\":5,\"type\":\"scrollView\",\"title\":\"Blank\",\"options\":{\"searches\":[{\"fields\":{}}]}},"
			+ "\"1\":{\"id\":1,\"type\":\"listView\",\"title\":\"Places\","
			+ "  \"options\":{\"searches\":[{\"fields\":{\"title\":1,\"description\":5,\"subtitle\":0}}]},"
			+ "  \"data\":[{\"data\":[{\"title\":\"Sea view\",\"subtitle\":\"sea rooms\"},{\"title\":\"Cafe\",\"onTap\":{\"module\":2}}]}]},"
			+ "\"2\":{\"id\":2,\"type\":\"scrollView\",\"title\":\"Cafe\",\"description\":\"sea food\"},"
			+ "\"3\":{\"id\":3,\"type\":\"scrollView\",\"title\":\"News\",\"data\":{\"content\":\"harbour opens\"},"
			+ "  \"options\":{\"searches\":[{\"fields\":{\"@scrollView.data.content\":1}}]}},"
			+ "\"4\":{\"id\":4,\"type\":\"scrollView\",\"title\":\"More news\",\"data\":{\"content\":\"harbour closes\"},"
			+ "  \"options\":{\"searches\":[{\"fields\":{\"@scrollView.data.content\":1}}]}},"
			+ "\"10\":{\"id\":10,\"type\":\"scrollView\",\"title\":\"Ferry\",\"options\":{\"searches\":[{\"fields\":{\"title\":1}}]}}}}";

	private Context context;
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		AppSession.getInstance().setContext(context);
		DataSourceManager.getInstance(context).switchDataSource(null);
		DataSourceManager.getInstance(context).getDataSource().open();
	}

	/**
	 * Polls at most 500 times with a 10 ms sleep, about five seconds, and fails with "timed out"
	 * if the list is still too short.
	 */
	private static void await(List<?> list, int size) throws InterruptedException {
		for (int i = 0; i < 500 && list.size() < size; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", list.size() >= size);
	}

	private void index() throws Exception {
		ModuleIndexer indexer = ModuleIndexer.getInstance(context);
		IndexListener listener = new IndexListener() {
			@Override
			public void onIndexingStarted() {
				events.add("started");
			}

			@Override
			public void onIndexingFinished() {
				events.add("finished");
			}
		};
		indexer.addListener(listener);
		indexer.startIndexing(new JSONObject(CONFIG));
		// Two events mean both started and finished arrived. The listener is then removed so it
		// does not stay attached to the indexer that getInstance returns.
		await(events, 2);
		indexer.removeListener(listener);
	}

	private List<SearchResult> search(long moduleId, String text, JSONArray searches) throws Exception {
		final List<ArrayList> delivered = new ArrayList<ArrayList>();
		new FieldSearcher(context, new ResultsCallback() {
			@Override
			public void onResults(ArrayList results) {
				delivered.add(results);
			}
		}).searchAll(moduleId, text, searches);
		// Only the first delivery is returned; a later one would be ignored.
		await(delivered, 1);
		return delivered.get(0);
	}

	private static JSONArray searchesOf(long moduleId) throws Exception {
		return new JSONObject(CONFIG).getJSONObject("modules").getJSONObject(String.valueOf(moduleId))
				.getJSONObject("options").getJSONArray("searches");
	}

	@Test
	public void searchFindsLinkedModulesOrderedByWeight() throws Exception {
		index();
		List<SearchResult> results = search(1, "sea", searchesOf(1));

		// "sea" matches the description "sea food" of linked module 2 (weight 5), the title "Sea
		// view" (weight 1) and the subtitle "sea rooms" (weight 0), and the results come back in
		// that order.
		assertEquals(3, results.size());
		// description (weight 5) of the linked module 2, title (1), then subtitle (no weight).
		assertEquals(2, results.get(0).getId());
		assertEquals("sea food", results.get(0).getName());
		assertEquals("title", results.get(1).getValue());
		assertEquals("subtitle", results.get(2).getValue());

		// A word that appears in no indexed field gives an empty list, not null.
		assertTrue(search(1, "mountain", searchesOf(1)).isEmpty());
		// A search with no fields adds none.
		assertEquals(3, search(1, "sea", new JSONArray("[{\"fields\":{}}]").put(searchesOf(1).getJSONObject(0))).size());
	}

	@Test
	public void aModuleWhoseIdLooksLikeARowsIsIndexedToo() throws Exception {
		index();
		// Module 10 is no row of module 1.
		assertEquals(1, search(10, "ferry", searchesOf(10)).size());
	}

	@Test
	public void aFieldPathSharedByModulesIsSearchableInEach() throws Exception {
		index();
		// Modules 3 and 4 both index their content path, but searching module 4 returns only its
		// own "harbour closes".
		List<SearchResult> results = search(4, "harbour", searchesOf(4));
		assertEquals(1, results.size());
		assertEquals("harbour closes", results.get(0).getName());
	}
}
