/*
 * Parses XML text into a DOM and answers XPath queries against it. load must succeed before
 * selectText or selectCount return anything beyond their defaults. A load failure is swallowed,
 * and isLoaded is the only way to detect it. Each query builds a fresh XPath from XPathFactory.
 */
package com.quarerex.majordomo.loader.parser;

import com.quarerex.majordomo.support.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlParser implements Parser {

	private static final String tag = XmlParser.class.getSimpleName();

	private Document document = null;

	@Override
	public void load(String data) {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

		// Namespace awareness is enabled, so elements in a namespace match only prefixed XPath
		// names; an unprefixed step does not match them.
		dbf.setNamespaceAware(true);

		// Keeps external entities from being resolved
		try {
			// Turning off external general and parameter entities keeps the parser from resolving
			// external entity references. A parser that rejects these features still parses, with
			// its defaults.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// Feature not supported by this parser
		}

		DocumentBuilder builder;
		// Any configuration, parse or read error leaves document as it was, so a first failed load
		// keeps it null and isLoaded false.
		try {
			// Create a parser
			builder = dbf.newDocumentBuilder();

			// Create a document-level wrapper for the parsed code
			document = builder.parse(new InputSource(new ByteArrayInputStream(data.getBytes())));
		} catch (ParserConfigurationException e) {
		} catch (SAXException e) {
		} catch (IOException e) {
		}
	}

	@Override
	public boolean isLoaded() {
		return document != null;
	}

	/**
	 * Extracts a text segment using the provided query with xpath syntax
	 */
	@Override
	public String selectText(String query) {
		String result = "";

		if (query != null && document != null) {
			XPathFactory xPathfactory = XPathFactory.newInstance();
			XPath xpath = xPathfactory.newXPath();
			try {
				// STRING evaluation gives the string value of the first matching node, so
				// "//title" returns that element's text. A query that matches nothing yields "".
				result = (String) xpath.evaluate(query, document, XPathConstants.STRING);
			} catch (Exception e) {
				Logger.error(tag, "Error while validating xpath '" + query + "' for xml data '" + document.toString() + "'");
				result = "";
			}
		}
		
		return result;
	}

	/**
	 * Executes the given query over the document and obtains the number of elements returned
	 */
	@Override
	public int selectCount(String query) {
		int result = 0;

		if (query != null && document != null) {
			XPathFactory xPathfactory = XPathFactory.newInstance();
			XPath xpath = xPathfactory.newXPath();
			try {
				// The expression must produce a node set. A query such as "count(//a)" fails to
				// convert, is logged, and gives 0.
				NodeList nodes = (NodeList) xpath.evaluate(query, document, XPathConstants.NODESET);
				result = nodes.getLength();
			} catch (Exception e) {
				Logger.error(tag, "Error while validating xpath '" + query);
				result = 0;
			}
		}

		return result;
	}

}
