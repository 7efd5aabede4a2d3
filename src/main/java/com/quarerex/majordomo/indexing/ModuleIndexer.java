package com.quarerex.majordomo.indexing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.util.SparseArray;

import com.quarerex.majordomo.datasource.DataSourceFactory;
import com.quarerex.majordomo.datasource.DefaultDataSource;
import com.quarerex.majordomo.data.core.AccountException;
import com.quarerex.majordomo.store.manager.DataSource;
import com.quarerex.majordomo.store.manager.DataSourceManager;
import com.quarerex.majordomo.store.span.Note;
import com.quarerex.majordomo.store.span.Tag;
import com.quarerex.majordomo.store.span.TextRange;
import com.quarerex.majordomo.store.span.TextSpan;
import com.quarerex.majordomo.support.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Walks the app's root JSON and writes each searchable field value into the data source as tag,
 * note and span rows.
 */
public class ModuleIndexer {
	public static final String TAG = ModuleIndexer.class.getSimpleName();
	public static final String PARENT_ID_KEY = "shouldUseParentId";
	/**
	 * Single shared instance; the first context passed to getInstance is kept for all later calls.
	 */
	private static ModuleIndexer instance = null;
	public static boolean debugEnabled = false;
	private SparseArray indexedModules;
	volatile JSONObject rootJson = null;
	private IndexTask indexTask = null;
	private Context context = null;
	long htmlStripTimeMs = 0;
	private ArrayList listeners = new ArrayList();

	private ModuleIndexer(Context context){
		this.context = context;
	}
	
	public static ModuleIndexer getInstance(Context context) {
		if(instance == null){
			instance = new ModuleIndexer(context);
		}
		return instance;
	}
	
	/**
	 * Adds to returns every module reached through an onTap link and every plain child data layer,
	 * each stamped with an id and a parent id.
	 */
	private void collectDataLayers(long parentId, JSONArray layer, ArrayList returns){
		for (int j = 0; j < layer.length(); j++) {
			JSONObject dataLayer = layer.optJSONObject(j);
			
			// If has onTap, try to get the module and store
			if(dataLayer.has("onTap")){
				JSONObject onTap = dataLayer.optJSONObject("onTap");
				// A layer with onTap but no numeric module gets 0 and is skipped.
				int moduleId = onTap.optInt("module");

				if(moduleId != 0){
					try {
						// Records the parent to module link so a search can walk from the parent
						// down into the linked module.
						DataSourceManager.getInstance(context).getDataSource().insert(new TextRange(parentId, moduleId));
					} catch (AccountException e) { e.printStackTrace(); }
					
					// Get the module from the modules json to store it in the module array
					JSONObject modules = rootJson.optJSONObject("modules");
					JSONObject module = modules.optJSONObject(Integer.toString(moduleId));
	
					if(module != null){
						returns.add(module);
					}
				}

			}
			// If not, this is a child data layer and gets an id built from the parent id and its index
			else{
				try {
					// Set own id: the parent id followed by the index in three digits, so no two
					// children share one
					dataLayer.put("id", String.valueOf(parentId * 1000 + j));
					// Set parent id used for nesting
					dataLayer.put(PARENT_ID_KEY, parentId);
					// Return as collected dataLayer to inspect further
					returns.add(dataLayer);
	
				} catch (JSONException e) {
					Logger.error(TAG,"Can't add id to second data layer object.");
				}
			}
			
		}
	}

	/**
	 * Routes the task onto the thread pool on newer platforms, so indexing does not queue behind
	 * other AsyncTasks.
	 */
	@SuppressLint("InlinedApi")
	public static void executeTask(IndexTask task){
	      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1) {
			    task.execute();
	      }else{
	    	    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	      }
	}
	
	/**
	 * Logs only if debug enabled
	 * @param log
	 */
	void log(String log){
		if(debugEnabled){
			Logger.debug(TAG, log);
		}
	}
	
	/**
	 * Path has the form "type.a.b.field"; a path with no dot makes substring throw, so callers
	 * must always pass at least "type.field".
	 */
	private void indexField(JSONObject json, String path){
		// Get the first value - type
		int dotPosition = path.indexOf(".");
		// Type must not contain the dot
		String type = path.substring(0, dotPosition);
		// Get the rest path to operate with
		String typePath = path.substring(dotPosition + 1);
		
		// If path contains field name and type is matches with the path specified
		if(typePath.length() > 0 && json.optString("type").equalsIgnoreCase(type)){
			String[] typePathParts = typePath.split("\\.");
			
			// Get the parent json field
			JSONObject field = json;
			// Descends through every segment but the last; a missing object makes field null and
			// the value stays empty.
			for(int i = 0; i < typePathParts.length - 1; i++){
				field = field.optJSONObject(typePathParts[i]);
			}
			
			String value = "";
			if(field != null){
				value = field.optString(typePathParts[typePathParts.length - 1]);
			}
			
			if(!value.isEmpty()){
				
				long startTimeHtmlStripping = 0;
				// Strip html if there is and current type matches with specified type
				if(type.equalsIgnoreCase("webView") && typePathParts[typePathParts.length - 1].equalsIgnoreCase("content")){
					startTimeHtmlStripping = System.currentTimeMillis();
					value = value.replaceAll("<img.+?>", "");
					value = value.replaceAll("&nbsp;", " ");
					value = Html.fromHtml(value).toString();
					// Accumulates across all fields of a run; resetState sets it back to zero.
					htmlStripTimeMs = htmlStripTimeMs + (System.currentTimeMillis() - startTimeHtmlStripping);
				}
				
				// Get the parent json own id
				long parentId;
				long ownId;
				
				// Insert text to tag table
				try {
					DataSource source = DataSourceManager.getInstance(context).getDataSource();
					
					long tagId = source.findOrInsert(new Tag(value));
					// Insert path to note table
					long noteId = source.findOrInsert(new Note(path));
					
					// Save ids
					ownId = json.optLong("id");
					// If field is inner dataLayer, use parent id for searching
					if(json.has(PARENT_ID_KEY)){
						parentId = json.optLong(PARENT_ID_KEY);
					}else{
						parentId = ownId;
					}
					
					source.insert(new TextSpan(tagId, parentId, noteId));
				} catch (AccountException e) { e.printStackTrace(); }
			}
			
		}
	}
	
	/**
	 * Recursively indexes the module and members of his data array
	 * @param currentModule
	 * @param fields
	 */
	private void indexModule(JSONObject currentModule, ArrayList fields){
		// Return if already indexed module
		if(indexedModules.get(currentModule.optInt("id")) != null){
			log("Module " + currentModule.optString("id") + " already indexed");
			return;
		}

		log("Indexing module recursively " + currentModule.optString("title") + " " + fields.toString());
		
		for(int i = 0; i < fields.size(); i++){
			String field = (String)fields.get(i);
			// "@" marks a path field handled by indexField and "#" marks a tag field, which is not
			// indexed.
			if(field.startsWith("@")){
				// Field field
				this.indexField(currentModule, field.substring(1));
			}else if(field.startsWith("#")){
				// Tag fields are skipped
			}else{
				// Regular field
				this.indexStringField(currentModule, field);
			}
		}
		
		// Mark as indexed module
		indexedModules.append(currentModule.optInt("id"), true);
		
		// Iterate through all the child dataLayers
		ArrayList dataLayers = this.getDataLayers(currentModule);
		for(int i = 0; i < dataLayers.size(); i++){
			this.indexModule((JSONObject)dataLayers.get(i), fields);
		}
	}

	
	/**
	 * Indexes the fields for all the modules inside modules json
	 * @param json
	 */
	void indexMainJson(JSONObject json){
		log("Indexing main json");
		JSONObject submodules = json.optJSONObject("modules");
		if(submodules == null){
			return;
		}
		
		JSONArray keys = submodules.names();
		if(keys == null){
			return;
		}
		
		for(int i = 0; i < keys.length(); i++){
			// A newer run works on its own copy of the json: this one stops.
			if(json != rootJson){
				return;
			}
			JSONObject submodule = submodules.optJSONObject(keys.optString(i));
			if(submodule != null){
				this.indexModuleOptions(submodule);
			}
		}
	}
	
	/**
	 * Indexes a specified field from controlled json
	 * @param json
	 * @param fieldName
	 */
	private void indexStringField(JSONObject json, String fieldName){
		// Get the field string value
		String value = json.optString(fieldName);

		if(!value.isEmpty()){
			long parentId;
			long ownId;
			
			// Insert text to tag table
			try {
				DataSource source = DataSourceManager.getInstance(context).getDataSource();
				
				long tagId = source.findOrInsert(new Tag(value));
				// Insert fieldName to note table
				long noteId = source.findOrInsert(new Note(fieldName));
				
				// Save ids
				ownId = json.optLong("id");
				// If field is inner dataLayer, use parent id for searching
				if(json.has(PARENT_ID_KEY)){
					parentId = json.optLong(PARENT_ID_KEY);
				}else{
					parentId = ownId;
				}
				
				source.insert(new TextSpan(tagId, parentId, noteId));
			} catch (AccountException e) { e.printStackTrace(); }
		}
	}
	
	/**
	 * Checks if a module is already indexed or should be indexed and then starts indexing its fields
	 * @param submodule
	 */
	private void indexModuleOptions(JSONObject submodule){
		// Return if already indexed module
		if(indexedModules.get(submodule.optInt("id")) != null){
			log("Module " + submodule.optString("id") + " already indexed");
			return;
		}
		
		// Check if module has search options set
		if(!submodule.has("options")){
			return;
		}
		
		
		log("Indexing module " + submodule.optString("title"));
		
		JSONObject options = submodule.optJSONObject("options");
		// Searches come from the module's options through the data source factory; the cast
		// requires a DefaultDataSource.
		DefaultDataSource dataSource = (DefaultDataSource)DataSourceFactory.create(options, null);
		
		// Get all the searches
		JSONArray searches = dataSource.getSearches();
		if(searches != null){
			ArrayList fields = new ArrayList();
			
			for(int j = 0; j < searches.length(); j++){
				JSONObject search = searches.optJSONObject(j);
				JSONObject searchFields = search.optJSONObject("fields");
				// An empty fields object has no names.
				if(searchFields == null || searchFields.names() == null){
					continue;
				}
				
				// Iterate through each field of search
				for(int i = 0; i < searchFields.names().length(); i++){
					String field = searchFields.names().optString(i);
					if(!field.isEmpty()){
						
						// Check if field already added
						if(!fields.contains(field)){
							fields.add(field);
						}
					}
				}
			}
			
			if(fields.size() > 0){
				this.indexModule(submodule, fields);
			}
		}
	}
	
	/**
	 * Returns array of data layers
	 * @param module
	 */
	private ArrayList getDataLayers(JSONObject module){
		// Add fields from data layers
		JSONArray dataLayer = module.optJSONArray("data");
		int parentModuleId = module.optInt("id");
		ArrayList returns = new ArrayList();

		if(dataLayer != null){
			
			for (int i = 0; i < dataLayer.length(); i++) {
				JSONObject firstLayer = dataLayer.optJSONObject(i);
				
				// If there is second data layer, collect fields
				JSONArray secondLayer = firstLayer.optJSONArray("data");
				if(secondLayer != null){
					this.collectDataLayers(parentModuleId, secondLayer, returns);
				// If not, assume that first data layer is already the second one and collect fields
				}else{
					// The whole top array is collected, once.
					this.collectDataLayers(parentModuleId, dataLayer, returns);
					break;
				}
			}
			
		}
		
		return returns;
	}

	public static boolean isIndexing(){
		// True while a task exists and has not reached FINISHED, including a pending task.
		return instance != null && instance.indexTask != null && instance.indexTask.getStatus() != AsyncTask.Status.FINISHED;
	}
	
	public void notifyStarted(){
		for (int i=0; i < listeners.size(); i++){
			((IndexListener) listeners.get(i)).onIndexingStarted();
		}
	}
	
	public void addListener(IndexListener listener){
		if(!listeners.contains(listener))
			listeners.add(listener);
	}
	
	/**
	 * Cancels any running task and clears state before copying the JSON, so the task works on a
	 * snapshot.
	 */
	public void startIndexing(JSONObject json) {
		if(indexTask != null && indexTask.getStatus() != AsyncTask.Status.FINISHED){
			indexTask.cancel(true);
		}
		clearIndex();
		resetState();
		try {
			rootJson = new JSONObject(json.toString());

			// Create new task and run it
			log("Starting json indexing");
			indexTask = new IndexTask(this);

			executeTask(indexTask);
			
			// Listeners hear of the start only after the task has been handed to an executor.
			notifyStarted();
			
			log("Json indexing started");
		} catch (JSONException e) {
			Logger.error(TAG, "Invalid json to index.");
		}
	}
	
	public void clearIndex(){
		try {
			DataSourceManager.getInstance(context).getDataSource().resetSearchTables();
		} catch (AccountException e) { e.printStackTrace(); }
	}
	
	public void removeListener(IndexListener listener){
		if(listeners.contains(listener))
			listeners.remove(listener);
	}
	
	public void notifyFinished(){
		for (int i=0; i < listeners.size(); i++){
			((IndexListener) listeners.get(i)).onIndexingFinished();
		}
	}

	public void resetState() {
		// Fresh visited set per run, so a new run re-indexes every module.
		indexedModules = new SparseArray();
		htmlStripTimeMs = 0;
	}
}
