/*
 * Cleans loosely written HTML into well-formed markup and passes it to XmlParser's load, so the
 * inherited XPath selectText and selectCount run on the cleaned tree.
 */
package com.quarerex.majordomo.loader.parser;

import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlParser extends XmlParser {

	private String normalizeHtml(String input) {
		// Rewrites "<br>" written with optional spaces, such as "< br >", as the self-closing
		// "<br/>"; only lowercase tags with plain spaces match.
		Pattern p = Pattern.compile("<[ ]*br[ ]*>");
		Matcher m = p.matcher(input);
		String textToRemove = m.replaceAll("<br/>");
		
		HtmlCleaner cleaner = new HtmlCleaner();
		CleanerProperties properties = cleaner.getProperties();
		properties.setTranslateSpecialEntities(true);
		properties.setAdvancedXmlEscape(true);
		properties.setOmitComments(true);
		properties.setRecognizeUnicodeChars(true);
		TagNode node = cleaner.clean(textToRemove);
		cleaner.getInnerHtml(node);
		
		// Rebuilds the document under the cleaned root's own tag name, so a root named "html"
		// gives "<html>...</html>" with exactly one root element for the XML parser.
		return "<" + node.getName() + ">" + cleaner.getInnerHtml(node) + "</" + node.getName() + ">";
	}
	
	@Override
	public void load(String data) {
		String normalizedHTML = normalizeHtml(data);
		
		super.load(normalizedHTML);
	}
}
