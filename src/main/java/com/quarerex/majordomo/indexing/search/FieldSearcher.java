package com.quarerex.majordomo.indexing.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.quarerex.majordomo.data.core.AccountException;
import com.quarerex.majordomo.store.manager.DataSource;
import com.quarerex.majordomo.store.manager.DataSourceManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Looks up matches under a parent id and its descendants, then orders them by field weight.
 */
public class FieldSearcher {
	public static String TAG = FieldSearcher.class.getSimpleName();
	private DataSource database = null;
	private HashMap fieldWeights;
	ResultsCallback callback;
	private ArrayList tasks;

	public FieldSearcher(Context context, ResultsCallback callback){
		database = DataSourceManager.getInstance(context).getDataSource();
		fieldWeights = new HashMap();
		this.callback = callback;
		this.tasks = new ArrayList();
	}

	/**
	 * Queries each field at parentId, then recurses into every child id from listByParent; a cycle
	 * in that relation never ends.
	 */
	ArrayList collectMatches(long parentId, String text, ArrayList fields) {
		ArrayList results = new ArrayList();

		// Get the matches from this folder
		for(int i = 0; i < fields.size(); i++){
			String field = (String) fields.get(i);
			
			try {
				ArrayList names = database.search(parentId, text, field);
				if(names != null){
					for(int j = 0; j < names.size(); j++){
						results.add((SearchResult)names.get(j));
					}
				}
			} catch (AccountException e) { e.printStackTrace(); }

		}
		
		// Get all the matches from the child folders
		try {
			ArrayList ids = database.listByParent(parentId);
			if(ids != null){
				for(int i = 0; i < ids.size(); i++){
					ArrayList names = collectMatches((Long)ids.get(i), text, fields);
					for(int j = 0; j < names.size(); j++){
						results.add((SearchResult)names.get(j));
					}
				}
			}
		} catch (AccountException e) { e.printStackTrace(); }

		return results;
	}
	
	void sortByWeight(ArrayList results){
		// An empty list gives high of -1; SearchTask skips sorting then.
		quickSort(results, 0, results.size() - 1);
	}

	private void quickSort(ArrayList a, int low, int high) {
		// Partition the list around its middle element
		int pivotWeight = partition(a, low, high);

		// Sort both parts
		if (low < pivotWeight - 1) {
			quickSort(a, low, pivotWeight - 1);
		}

		if (pivotWeight < high) {
			quickSort(a, pivotWeight, high);
		}
	}

	private int weightOf(SearchResult result) {
		Integer weight = (Integer) fieldWeights.get(result.getValue());
		return weight == null ? 0 : weight;
	}

	private int partition(ArrayList a, int low, int high) {
		int i = low, j = high;
		SearchResult pivot = (SearchResult) a.get((low + high) / 2);
		// Weights are looked up by the result's value (its field); a field without weight counts 0.
		int pivotWeight = weightOf(pivot);
		
		// Divide into two lists
		while (i <= j) {
			int leftWeight = weightOf((SearchResult)a.get(i));
			int rightWeight = weightOf((SearchResult)a.get(j));
			
			// If the current weight from the left list is larger than the pivot
			// weight then get the next element from the left list
			while (leftWeight > pivotWeight) {
				i++;
				leftWeight = weightOf((SearchResult)a.get(i));
			}
			
			// If the current weight from the right list is smaller than the
			// pivot weight then get the next element from the right list
			while (rightWeight < pivotWeight) {
				j--;
				rightWeight = weightOf((SearchResult)a.get(j));
			}

			// Exchange the left and right values so heavier results come first,
			// then increase i and decrease j
			if (i <= j) {
				SearchResult tmp = (SearchResult) a.get(i);
				a.set(i, a.get(j));
				a.set(j, tmp);
				i++;
				j--;
			}
		}
		
		return i;
	}
	
	public void cancelTasks(){
		for(SearchTask task : (ArrayList<SearchTask>)tasks){
			if(task.getStatus() != AsyncTask.Status.FINISHED)
				task.cancel(true);
		}
	}
	
	/**
	 * Merges fields from all searches; a field in several searches keeps its largest weight.
	 */
	public void searchAll(long parentId, String text, JSONArray searches){
		// Params for async task
		ArrayList fields = new ArrayList();
		JSONObject search;
		JSONObject searchFields;
		
		for(int j = 0; j < searches.length(); j++){
			search = searches.optJSONObject(j);
			searchFields = search.optJSONObject("fields");
			
			// An empty fields object has no names.
			if(searchFields == null || searchFields.names() == null){
				continue;
			}
			
			// Iterate through each field of data source
			for(int i = 0; i < searchFields.names().length(); i++){
				String name = searchFields.names().optString(i);
				Integer weight = searchFields.optInt(name);
				// The "@" or "#" prefix is dropped so names match those stored by the indexer.
				if(name.startsWith("@") || name.startsWith("#")){
					name = name.substring(1);
				}

				if(name.isEmpty()){
					continue;
				}
				
				// Check if field already added
				if(!fields.contains(name)){
					fields.add(name);
				}
				
				// Zero or missing weights are not stored.
				if(weight > 0){
					Integer inHashMap = (Integer)fieldWeights.get(name);
					if(inHashMap != null){
						fieldWeights.put(name, Math.max(inHashMap, weight));
					}else{
						fieldWeights.put(name, weight);
					}
				}
			}
		}
		
		// Run the search
		SearchTask task = new SearchTask(this, parentId, text, fields);
		executeTask(task);
	}
	
	public void searchSingle(long parentId, String text, JSONObject search){
		JSONObject searchFields = search.optJSONObject("fields");
		
		if(searchFields == null || searchFields.names() == null){
			return;
		}
		
		ArrayList fields = new ArrayList();
		
		// Iterate through each field of data source
		for(int i = 0; i < searchFields.names().length(); i++){
			String name = searchFields.names().optString(i);
			Integer weight = searchFields.optInt(name);
			if(name.startsWith("@") || name.startsWith("#")){
				name = name.substring(1);
			}

			if(name.isEmpty()){
				continue;
			}

			fields.add(name);
			
			// Set the weight
			if(weight > 0){
				// Overwrites any weight left by an earlier search on this searcher.
				fieldWeights.put(name, weight);
			}
			
		}
		
		// Run the search
		SearchTask task = new SearchTask(this, parentId, text, fields);
		executeTask(task);
	}
	
	@SuppressLint("InlinedApi")
	public void executeTask(SearchTask task){
		// Kept so cancelTasks can stop it; the list keeps every task, finished or not.
		tasks.add(task);
	      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1) {
			    task.execute();
	      }else{
	    	    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	      }
	}
}
