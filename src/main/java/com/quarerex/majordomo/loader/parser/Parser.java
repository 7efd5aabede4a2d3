package com.quarerex.majordomo.loader.parser;

/**
 * Both queries use xpath syntax, and each implementation answers a failed or unloaded query with
 * "" or 0 instead of throwing.
 */
public interface Parser {

	/**
	 * Loads the data provided and allocates the required resources
	 * 
	 * @param data the data to read
	 */
	public void load(String data);

	/**
	 * Extracts the first text segment found for the given query
	 * 
	 * @param query xpath expression
	 * @return the text found, or an empty string
	 */
	public String selectText(String query);

	/**
	 * Counts the nodes matched by query
	 * 
	 * @param query xpath expression
	 * @return number of matched nodes
	 */
	public int selectCount(String query);

	/**
	 * @return whether the data given to load could be read
	 */
	public boolean isLoaded();
}
