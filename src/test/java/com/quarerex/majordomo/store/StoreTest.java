/*
 * Robolectric tests for the stores handed out by DataSourceManager: the public store's entity
 * table, a private store opened by a tag and removed on release, and encrypted JSON and string
 * files. Each store is got the way the app does it, by switching the manager to a tag and opening
 * its current data source; a null tag gives the public store. setUp points AppSession at the
 * Robolectric application first.
 */
package com.quarerex.majordomo.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.core.files.FileCache;
import com.quarerex.majordomo.store.manager.DataSource;
import com.quarerex.majordomo.store.manager.DataSourceManager;
import com.quarerex.majordomo.store.span.Tag;
import com.quarerex.majordomo.store.span.TextRange;
import com.quarerex.majordomo.store.sqlcipher.AbstractDataSource;
import com.quarerex.majordomo.store.sqlcipher.PrivateDataSource;
import com.quarerex.majordomo.support.WebUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		AppSession.getInstance().setContext(context);
	}

	/** Opens the store of that tag (null: public) as the app does: switch, then open it. */
	private DataSource open(String tag) throws Exception {
		DataSourceManager.getInstance(context).switchDataSource(tag);
		DataSource source = DataSourceManager.getInstance(context).getDataSource();
		source.open();
		return source;
	}

	@Test
	public void publicStoreKeepsEntitiesAndTheirChildren() throws Exception {
		DataSource source = open(null);
		assertTrue(source.isOpen());

		// insert returns the new row id, and -1 when an equal entity already exists.
		long tagId = source.insert(new Tag("harbour"));
		assertNotEquals(-1, tagId);
		assertEquals("harbour", ((Tag) source.find(Tag.class, tagId)).getText());
		// A second insert of the same entity adds nothing; update finds the existing row.
		assertEquals(-1, source.insert(new Tag("harbour")));
		assertEquals(tagId, source.findOrInsert(new Tag("harbour")));

		// Both ranges share the first value 7, which listByParent matches; it returns the second
		// values as longs in insertion order, and 70 matches nothing.
		source.insert(new TextRange(7, 70));
		source.insert(new TextRange(7, 71));
		assertEquals(Arrays.asList(70L, 71L), source.listByParent(7));
		assertTrue(source.listByParent(70).isEmpty());
	}

	@Test
	public void privateStoreOpensByTagAndReleaseDeletesIt() throws Exception {
		// A non-null tag gives a PrivateDataSource, and inserting into it creates the user
		// database on disk.
		DataSource source = open("session-cookie");
		assertTrue(source instanceof PrivateDataSource);
		source.insert(new Tag("secret"));
		assertTrue(PrivateDataSource.hasUserDatabase(context));

		// A file in the private image cache checks that release deletes it along with the
		// database.
		File cachedImage = FileCache.getFileForWriting(context, "samplecoPrivateImages", "image");
		assertTrue(cachedImage.createNewFile());

		DataSourceManager.release(context);
		assertFalse(PrivateDataSource.hasUserDatabase(context));
		assertFalse(cachedImage.exists());
	}

	@Test
	public void jsonFilesAreEncryptedAndRoundTrip() throws Exception {
		DataSource source = open(null);
		source.putJson("config", new JSONObject("{\"app\":{\"title\":\"Harbour\"}}"));
		source.putString("note", "plain words");

		assertEquals("Harbour", new JSONObject(source.getString("config")).getJSONObject("app").getString("title"));
		assertEquals("plain words", source.getString("note"));
		// String files are named by the MD5 of their key under the store's JSON directory; their
		// raw bytes must not contain the text.
		File onDisk = FileCache.getFile(context, AbstractDataSource.JSON_DIR + "/PublicDataSource", WebUtils.md5("note"));
		assertFalse(new String(Files.readAllBytes(onDisk.toPath())).contains("plain words"));

		// Another store's key does not open this store's file.
		DataSource other = open("someone");
		// Any exception passes; the test checks only that the read fails.
		try {
			other.getString("note");
			fail("read with another store's key");
		} catch (Exception expected) {
		}

		// After deleteString, reading the key throws instead of returning a value.
		source.deleteString("note");
		try {
			source.getString("note");
			fail("deleted file still read");
		} catch (Exception expected) {
		}
	}
}
