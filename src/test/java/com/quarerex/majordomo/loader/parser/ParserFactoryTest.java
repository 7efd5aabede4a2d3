package com.quarerex.majordomo.loader.parser;

import static org.junit.Assert.assertEquals;

import com.quarerex.majordomo.net.DataFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserFactoryTest {

	private static final String FEED = "<rss><channel><title>News</title>"
			+ "<item><title>First</title></item><item><title>Second</title></item></channel></rss>";

	@Test
	public void xmlFeedIsQueriedWithXPath() {
		Parser parser = ParserFactory.create(DataFormat.XML, FEED);
		assertEquals(2, parser.selectCount("/rss/channel/item"));
		assertEquals("Second", parser.selectText("/rss/channel/item[2]/title"));
		// A query that matches nothing answers empty instead of throwing.
		assertEquals("", parser.selectText("/rss/channel/item[3]/title"));
	}
}
