/*
 * SAX callbacks that turn an RSS feed into nested JSON objects on a stack supplied by the caller.
 * startElement adds a JSONObject for each container element to the object on top of the stack and
 * pushes it, and endElement pops it. Leaf elements instead write their collected text into the top
 * object under a fixed key. The caller must push the root JSONObject before parsing, because
 * container starts are dropped while the stack is empty. The rss element creates no node, so
 * channel lands directly in the root.
 */
package com.quarerex.majordomo.support;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

/**
   * Handler for rss-feeds. Parses the XML into appropriate JSONElements.
   */
class RssXmlHandler extends DefaultHandler2 {
    /**
     * Holds text collected since the most recent start tag. It is replaced in startElement, so a
     * leaf's value is only the characters that follow its own opening tag.
     */
    private StringBuffer textBuffer;
    /**
     * Shared with the caller, which keeps the root object it pushed. Entries are JSONObject nodes,
     * or JSONArray nodes for repeated containers.
     */
    private final Stack nodeStack;

    /**
     * Sole constructor.
     *
     * @param nodeStack the stack to which parsed nodes should be pushed.
     */
    RssXmlHandler(Stack nodeStack) {
        super();
        this.nodeStack = nodeStack;
    }

    /**
     * Tells if the specified name is a start tag that represents an XML-element
     * that can contain child XML-elements.
     *
     * @param name the name to check.
     * @return true if the name represents a start of an XML-element which
     *         hierarchically comes before one or more potential child elements,
     *         false otherwise.
     */
    public boolean isContainerElement(String name) {
        // Names compare case-insensitively. The same list decides both the push in startElement
        // and the pop in endElement, which keeps the two balanced for these names.
        return name.equalsIgnoreCase("entry") ||
                name.equalsIgnoreCase("item") ||
                name.equalsIgnoreCase("channel") ||
                name.equalsIgnoreCase("rss") ||
                name.equalsIgnoreCase("image");
    }

    @Override
    public InputSource resolveEntity(String name, String publicId, String baseURI, String systemId)
            throws SAXException, IOException {
        // External entities are never loaded; they resolve to empty content.
        return new InputSource(new StringReader(""));
    }

    @Override
    public void characters(char ch[], int start, int length) {
        // SAX may deliver one text node in several chunks, so each chunk is appended rather than
        // assigned.
        final String stringData = new String(ch, start, length);
        textBuffer.append(new String(stringData.getBytes()));
    }

    @Override
    public void endElement(java.lang.String uri, java.lang.String localName, java.lang.String name) {
        // Closing rss pops nothing because its opening tag pushed nothing.
        if (!localName.equalsIgnoreCase("rss")) {
            if (isContainerElement(localName)) {
                nodeStack.pop();
            }
            else if (nodeStack.peek() instanceof JSONObject) {
                try {
                    JSONObject activeJsonObject = (JSONObject) nodeStack.peek();
                    String text = textBuffer.toString();
                    try {
                        text = new String(text.getBytes(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // Each recognised tag maps to one JSON key, and a later tag with the same key
                    // overwrites the earlier value; pubDate and published both land in
                    // "published". Unrecognised leaf tags are ignored.
                    if (name.equalsIgnoreCase("title")) {
                        activeJsonObject.put("title", text);
                    }
                    else if (localName.equalsIgnoreCase("description")) {
                        activeJsonObject.put("description", text);
                    }
                    else if (localName.equalsIgnoreCase("published") || localName.equalsIgnoreCase("pubDate")) {
                        activeJsonObject.put("published", text);
                    }
                    else if (localName.equalsIgnoreCase("id") || localName.equalsIgnoreCase("guid")) {
                        activeJsonObject.put("id", text);
                    }
                    else if (localName.equalsIgnoreCase("author")) {
                        activeJsonObject.put("description", text);
                    }
                    else if (localName.equalsIgnoreCase("content")) {
                        activeJsonObject.put("content", text);
                    }
                    else if (localName.equalsIgnoreCase("category")) {
                        activeJsonObject.put("category", text);
                    }
                    else if (localName.equalsIgnoreCase("link") || localName.equalsIgnoreCase("url")) {
                        activeJsonObject.put("link", text);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void startElement(java.lang.String uri, java.lang.String localName, java.lang.String name,
                             Attributes attributes) {
        // Reset at every start tag, containers included, so text between a container's start and
        // its first child is discarded.
        textBuffer = new StringBuffer();
        if (!localName.equalsIgnoreCase("rss")) {
            if (isContainerElement(localName)) {
                JSONObject newJsonElement = new JSONObject();
                // entry is the only container outside the three named cases, so it is stored under
                // the key "else".
                String elemName = "else";
                if (localName.equalsIgnoreCase("item")) {
                    elemName = "item";
                } else if (localName.equalsIgnoreCase("channel")) {
                    elemName = "channel";
                } else if (localName.equalsIgnoreCase("image")) {
                    elemName = "image";
                }
                if (nodeStack.size() > 0) {
                    if (nodeStack.peek() instanceof JSONObject) {
                        JSONObject activeJsonObject = (JSONObject) nodeStack.peek();
                        try {
                            // A second sibling with the same key turns the single object into a
                            // JSONArray holding both. For three items in a channel: item 1 is
                            // stored as an object and popped on close. Item 2 replaces it with
                            // [item1, item2] and pushes the array, then item2. Closing item2 pops
                            // only item2, so the array stays on top and item 3 is appended through
                            // the branch below.
                            if (activeJsonObject.has(elemName) && activeJsonObject.get(elemName) instanceof JSONObject) {
                                // push a new JSONArray instead and add both the object and the current new json object
                                JSONObject oldJsonElement = (JSONObject) activeJsonObject.get(elemName);
                                // duplicate node
                                activeJsonObject.remove(elemName);

                                JSONArray newJsonArray = new JSONArray();
                                newJsonArray.put(oldJsonElement);
                                newJsonArray.put(newJsonElement);

                                activeJsonObject.put(elemName, newJsonArray);
                                nodeStack.push(newJsonArray);
                                nodeStack.push(newJsonElement);
                            } else {
                                activeJsonObject.put(elemName, newJsonElement);
                                nodeStack.push(newJsonElement);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else if (nodeStack.peek() instanceof JSONArray) {
                        JSONArray activeJsonArray = (JSONArray) nodeStack.peek();
                        activeJsonArray.put(newJsonElement);
                        nodeStack.push(newJsonElement);
                    }
                }
            }
        }
    }
}
