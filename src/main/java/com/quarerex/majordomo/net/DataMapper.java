/*
 * Static helpers for data mapping. They turn a format name into a DataFormat, put index numbers
 * into the "[]" placeholders of a path string, check whether a module's options name a data source
 * or template, take out the text of the first <? ?> instruction, and delete the onTapData entry
 * from a module. The methods share no state, and each works only on its arguments.
 */
package com.quarerex.majordomo.net;

import com.quarerex.majordomo.support.Logger;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides methods to resolve xpaths and json indexes.
 */
public class DataMapper {

	public static final String ON_TAP_DATA = "onTapData";
	public static final String DATA_MAPPER_INDEXES = "data-mapper-indexes";
	public static final String PREVIOUS_INDEXES_KEY = "ontap-previous-indexes";
	private static final String XML_TYPE = "xml";
	private static final String JSON_TYPE = "json";
	private static final String HTML_TYPE = "html";

	private static final String TAG = DataMapper.class.getSimpleName();

	/**
	 * Parses a string into a data format
	 */
	public static DataFormat parseFormat(String format){
		DataFormat result = DataFormat.UNKNOWN;
		if(format != null){
			if(format.equalsIgnoreCase(XML_TYPE)){
				result = DataFormat.XML;
			} else if(format.equalsIgnoreCase(JSON_TYPE)){
				result = DataFormat.JSON;
			} else if(format.equalsIgnoreCase(HTML_TYPE)){
				result = DataFormat.HTML;
			}
		}
		return result;
	}

	/**
	 * Each "[]" gets the next number from indexes, in order, and stops at the first placeholder
	 * with no index left, so any later "[]" stay empty; source must not be null. Example:
	 * "a[]/b[]" with [2, 5] becomes "a[2]/b[5]", and with [2] it becomes "a[2]/b[]".
	 */
	public static String fillIndexes(String source, ArrayList<Integer> indexes){
		String result = "";
		
		Pattern pattern = Pattern.compile("\\[\\]", Pattern.DOTALL);
		Matcher matcher = pattern.matcher(source);

		//Replace all [] with first indexes
		int index = 0;
		int start = 0;
		int i = 0;
		while(matcher.find()){
			start = matcher.start();
			if(indexes != null && i < indexes.size()){
				// Copies up to and including the '[' of this placeholder, so the index number
				// lands inside the brackets.
				result += source.substring(index, start + 1);
				result += Integer.toString(indexes.get(i));
				// Moves the copy start to this placeholder's ']'; in "a[]/b[]" the first match
				// ends at 3, so copying resumes at 2 with "]/b[".
				index = matcher.end() - 1;
				i++;
			} else {
				break;
			}
		}
		
		//Append the rest of the source
		if(index != 0){
			String last = source.substring(index, source.length());
			result += last;
		} else {
			// index is still 0 only when no placeholder was filled, because a filled one always
			// sets it to at least 1, so the source is returned unchanged.
			result = source;
		}

		return result;
	}

	/**
	 * True when "options" has either a "dataSource" or a "template" key; a null json, or one
	 * without an "options" object, gives false because the JSONException is ignored.
	 */
	public static boolean hasDataSource(JSONObject json) {
		boolean hasDataSource = false;
		
		if(json != null){
			try {
	
				JSONObject options = json.getJSONObject("options");
				if(options.has("dataSource")){
					hasDataSource = true;
				} else if(options.has("template")){
					hasDataSource = true;
				}
			} catch (JSONException e) { }
		}
		
		return hasDataSource;
	}

	/**
	 * Extracts XPath instructions inside <? ?></br>
	 * Ex: <?xpath /path/to/node?></br>
	 */
	public static String extractInstruction(String from){
		String result = "";

		// The match is non-greedy, so only the first instruction is taken, and with DOTALL it can
		// span lines: "<?xpath /a/b?>" yields "xpath /a/b", and no match yields "".
		Pattern pattern = Pattern.compile("<\\?(.+?)\\?>", Pattern.DOTALL);
		Matcher matcher = pattern.matcher(from);
		if (matcher.find()){
		    result = matcher.group(1);
		}

		return result;
	}

	/**
	 * Remove previously stored indexes for module
	 */
	public static void clearPreviousIndexes(JSONObject module) {

		// The module must not be null; a missing onTapData entry is only logged at debug level.
		String moduleId = module.optString("id");
		Object removedTag = module.remove(ON_TAP_DATA);
		if (removedTag == null) {
			Logger.debug(TAG, "No previous indexes for module " + moduleId);
		}
	}

}
