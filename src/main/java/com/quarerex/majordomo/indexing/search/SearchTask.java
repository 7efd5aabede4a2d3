/*
 * Searches the index in the background for one text in a set of fields, starting at a parent id
 * and going down through its children. It sorts the matches by field weight and hands them to the
 * owner's callback on the main thread.
 */
package com.quarerex.majordomo.indexing.search;

import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * A simple async task to run the search in the background
 */
class SearchTask extends AsyncTask<Void, Void, ArrayList> {
	final FieldSearcher owner;
	private String searchKey;
	private ArrayList fieldNames;
	/**
	 * Parent id where collectMatches starts before it walks the children from listByParent.
	 */
	private Long searchId;
	
	public SearchTask(FieldSearcher owner, Long searchId, String searchKey, ArrayList fieldNames){
		super();
		this.owner = owner;
		this.searchId = searchId;
		this.searchKey = searchKey;
		this.fieldNames = fieldNames;
	}

	protected ArrayList searchInBackground(Void... args) {
		ArrayList affectedModules = new ArrayList();
		// Do the search
		if(fieldNames.size() > 0){
		
			affectedModules = owner.collectMatches(searchId, searchKey, fieldNames);
			
			// Sort the result list by field weight
			if(!affectedModules.isEmpty()){
				owner.sortByWeight(affectedModules);
			}
		}
		
		return affectedModules;
	}
	
	public void deliverResults(ArrayList result) {
		owner.callback.onResults(result);
	}

	@Override protected ArrayList doInBackground(Void... args) { return searchInBackground(args); }
	/**
	 * Not called once cancelTasks has cancelled this task, so a cancelled search delivers nothing.
	 */
	@Override public void onPostExecute(ArrayList result) { deliverResults(result); }
}
