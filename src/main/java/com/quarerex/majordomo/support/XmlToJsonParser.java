/*
 * Parses an XML feed string into a JSONObject with a SAX parser and RssXmlHandler.
 */
package com.quarerex.majordomo.support;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;
import org.xml.sax.SAXException;

public class XmlToJsonParser {
  /**
   * Alias with the same result and exceptions as parseXmlToJson.
   */
  public static JSONObject parseXml(String rssFeed) throws IOException, ParserConfigurationException, SAXException {
    return parseXmlToJson(rssFeed);
  }

  /**
   * Parses the XML-string into a JSON-element.
   *
   * @param rssFeed the XML-string to parse
   * @return the XML-string represented as a JSON-element.
   */
  public static JSONObject parseXmlToJson(String rssFeed) throws IOException, ParserConfigurationException, SAXException {
    SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
    // The root object is pushed first so that top-level containers such as channel have a parent.
    // The handler fills it in place, and the same reference is returned.
    Stack<Object> nodeStack = new Stack<Object>();
    JSONObject rssJson = new JSONObject();
    nodeStack.push(rssJson);
    RssXmlHandler rssXmlHandler = new RssXmlHandler(nodeStack);
    // The string is encoded to UTF-8 bytes before parsing; malformed XML surfaces as SAXException.
    parser.parse(new ByteArrayInputStream(rssFeed.getBytes("UTF-8")), rssXmlHandler);
    return rssJson;
  }

}
