package com.quarerex.majordomo.loader.parser;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HtmlParserTest {

	@Test
	public void htmlIsCleanedToXmlThatXPathReads() {
		// Unclosed tags, "<br>" variants, an HTML entity and a comment: none of it is XML as given.
		String html = "<html><body><!-- nav --><ul class=list><li>One &nbsp;&amp; more<br>next"
				+ "<li>Two< br >end<li><b>Three</ul><p>Tail</body></html>";
		Parser parser = new HtmlParser();
		parser.load(html);

		assertEquals(3, parser.selectCount("/html/body/ul/li"));
		assertEquals(2, parser.selectCount("//br"));
		assertEquals("One \u00a0& morenext", parser.selectText("/html/body/ul/li[1]"));
		assertEquals("Three", parser.selectText("/html/body/ul/li[3]/b"));
		assertEquals("Tail", parser.selectText("/html/body/p"));
	}
}
