package com.quarerex.majordomo.loader.parser;

import a.a.az;
import a.a.i;
import a.a.y;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlParser extends XmlParser {

	private String normalizeHtml(String input) {
		// Tags like "<br>" or "< br >" become "<br/>" so the markup is well formed enough for XML
		// parsing.
		Pattern p = Pattern.compile("<[ ]*br[ ]*>");
		Matcher m = p.matcher(input);
		String textToRemove = m.replaceAll("<br/>");
		
		y cleaner = new y();
		i properties = cleaner.a();
		properties.p(true);
		properties.o(true);
		properties.e(true);
		properties.j(true);
		az node = cleaner.a(textToRemove);
		cleaner.b(node);
		
		// The cleaned content is wrapped in the root node's own tag so the XML parser sees a
		// single root element.
		return "<" + node.g() + ">" + cleaner.b(node) + "</" + node.g() + ">";
	}
	
	@Override
	public void load(String providerUrl) {
		// The input here is markup text, not a location; it is normalized before the XML parser
		// reads it.
		String normalizedHTML = normalizeHtml(providerUrl);
		
		super.load(normalizedHTML);
	}
}
