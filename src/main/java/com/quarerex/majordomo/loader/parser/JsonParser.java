package com.quarerex.majordomo.loader.parser;

import android.util.Pair;

import com.quarerex.majordomo.support.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser implements Parser {

	private static final String tag = JsonParser.class.getSimpleName();

	private static final String rootArrayKey = "rootArray";
	private JSONObject root = null;
	
	private static final String pathSeparator = "/";
	
	/**
	 * Splits a query such as "/a[2]/b" into a parent object and a final key. For "/a[2]/b" it
	 * returns the second element of array "a" paired with "b". The first character is dropped on
	 * the assumption that it is the leading "/".
	 */
	private Pair<JSONObject, String> resolvePath(String query, JSONObject target) throws JSONException {
		String trimmedQuery = query.substring(1);
		
		String[] token = trimmedQuery.split(pathSeparator);
		JSONObject currentNode = target;
		// Only the tokens before the last are walked; the last one is left for the caller to read
		// as a string or an array.
		for (int i = 0; i < token.length - 1; i++) {
			String t = token[i];
			int arrayIndexStart = t.indexOf('[');
			
			// No array
			if (arrayIndexStart == - 1) {
				currentNode = currentNode.getJSONObject(t);
			} else {
				// The token carries an index, so it refers to an array
				
				// Extracts the set of objects
				String arrayName = t.substring(0, arrayIndexStart);
				
				// The root array requires a prefix because JSONObjects might not have names, keys do instead
				if (arrayName.isEmpty()) {
					arrayName = rootArrayKey;
				}
				
				JSONArray array = currentNode.getJSONArray(arrayName);
				// Here we use the xpath syntax, first position is 1
				int itemIndex = Integer.valueOf(t.substring(arrayIndexStart + 1, t.length() - 1)) - 1;
				currentNode = array.getJSONObject(itemIndex);
			}
		}

		return new Pair<JSONObject, String>(currentNode, token[token.length - 1]);
	}

	private boolean hasData() {
		return root != null;
	}

	private boolean isNonNull(String input) {
		return input != null;
	}

	private boolean isQueryable(String query) {
		return isNonNull(query) && hasData();
	}

	private void parseAsRootArray(String data) {
		try {
			// Wraps the original array in an object which uses the predefined name
			String wrappedJSON = "{\"" + rootArrayKey + "\":" + data + "}";

			// And try to parse the resulting JSON again
			root = new JSONObject(wrappedJSON);
		} catch (JSONException e) {
			// data is not a valid JSON?
		}		
	}

	/**
	 * Creates a JSON object using the input text.
	 * if data is not a JSON object, try wrapping it as an array.
	 */
	@Override
	public void load(String data) {
		try {
			// If both attempts fail, root stays as it was, so a parser reused after a failed load
			// keeps its earlier data.
			root = new JSONObject(data);
		} catch (JSONException e) {
			// Not a JSON object.
			// The data may actually be an array, try wrapping it as a stub object to see if it works.
			parseAsRootArray(data);
		}
	}

	@Override
	public boolean isLoaded() {
		return hasData();
	}

	/**
	 * Extracts a text segment using the provided query with xpath syntax
	 */
	@Override
	public String selectText(String query) {
		String result = "";
		
		if (isQueryable(query)) {
			try {
				Pair<JSONObject, String> pair = resolvePath(query, root);
				result = pair.first.getString(pair.second);
			} catch (JSONException e) {
				Logger.error(tag, "Error while validating xpath '" + query + "' for json data '" + root.toString() + "'");
				result = "";
			} catch (NumberFormatException e) {
				Logger.error(tag, "One of the indexes was not valid for xpath '" + query + "' for json data '" + root.toString() + "'");
				result = "";
			}
		}
		
		return result;
	}

	/**
	 * Counts the number of nodes matching the provided query with xpath syntax
	 */
	@Override
	public int selectCount(String query) {
		int count = 0;

		if (isQueryable(query)) {
			try {
				
				// If the query is just '/', asker wants a count for the array not the root node
				if (query.equals(pathSeparator)) {
					JSONArray array = root.getJSONArray(rootArrayKey);
					count = array.length();
				} else {
					Pair<JSONObject, String> pair = resolvePath(query, root);
					JSONArray array = pair.first.getJSONArray(pair.second);
					count = array.length();
				}
			} catch (JSONException e) {
				Logger.error(tag, "Error while validating json xpath '" + query);
				count = 0;
			} catch (NumberFormatException e) {
				Logger.error(tag, "One of the indexes was not valid for" + "json  xpath '" + query);
				count = 0;
			}
		}

		return count;
	}
}
