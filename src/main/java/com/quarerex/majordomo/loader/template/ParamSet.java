package com.quarerex.majordomo.loader.template;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds an ordered list of Header name/value pairs from a flat JSON object. The only way to
 * create one is fromJson.
 */
public class ParamSet implements Iterable<Header> {

	private ArrayList<Header> entries = new ArrayList<Header>();

	private ParamSet() {
	}
	
	public static ParamSet fromJson(JSONObject config) {
		ParamSet params = new ParamSet();
		
		// Entries keep the order that config.keys() returns. A key whose value getString cannot
		// read is skipped without stopping the loop.
		Iterator<String> namespaces = config.keys();
		while (namespaces.hasNext()) {
			String key = namespaces.next();
			try {
				String value = config.getString(key);
				// Pairs with an empty or null key or value are left out, so {"a":""} gives an
				// empty set.
				if (isUsable(key) && isUsable(value)) {
					params.add(new Header(key, value));
				}
			} catch (JSONException e) {
				// Skips key
			}
		}
		
		return params;
	}

	private void add(Header header) {
		entries.add(header);
	}

	/**
	 * If the provided input is a null reference or empty this method will return false. 
	 */
	private static boolean isUsable(String input) {
		return (null != input && !input.isEmpty());
	}

	@Override
	public Iterator<Header> iterator() {
		return entries.iterator();
	}

}
