package com.quarerex.majordomo.loader;

import org.json.JSONObject;

/**
 * Interface to be implemented by a class interested in Errors
 * occurring when loading data for the JSON data.
 */
public interface ErrorListener
{
	/**
	 * options is null for errors other than SERVER_ERROR, and error is null on success.
	 */
	void onError(JSONObject options, ErrorType error);
}
