/*
 * Runs in-app search. It inflates a search box, two mode buttons and a result list, and searches
 * through a FieldSearcher. The results delivered to onResults are bound into a new ResultsAdapter
 * each time. It also listens to ModuleIndexer: while indexing, the loading indicator shows and
 * controls are disabled, and a finished index triggers a search. query, sourceId and resultsJson
 * are carried across recreation in the saved-state bundle.
 */
package com.quarerex.majordomo.search;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quarerex.ais.R;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.indexing.IndexListener;
import com.quarerex.majordomo.indexing.ModuleIndexer;
import com.quarerex.majordomo.indexing.search.FieldSearcher;
import com.quarerex.majordomo.indexing.search.ResultsCallback;
import com.quarerex.majordomo.indexing.search.SearchResult;
import com.quarerex.majordomo.support.ViewStyler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class SearchResultsFragment extends Fragment implements SearchView.OnQueryTextListener,android.view.View.OnClickListener,IndexListener,ResultsCallback{
	static final String TAG = SearchResultsFragment.class.getName();
	/**
	 * Passed to FieldSearcher.searchAll with sourceId and query, and saved under "localjson".
	 */
	protected JSONArray resultsJson = null;
	protected SearchMode searchMode;
	/**
	 * Maps the last segment of a field path to a display label; names without an entry are
	 * capitalized instead.
	 */
	protected HashMap fieldLabels;
	protected View rootView;
	protected ListView resultsList;
	protected ResultsAdapter adapter;
	protected SearchView searchView;
	protected String query;
	protected long sourceId;
	/**
	 * The one tracked search; it is cancelled before a new one replaces it and again in onPause.
	 */
	protected FieldSearcher currentSearchTask = null;
	/**
	 * The parent from onCreateView; ResultClickListener swaps module fragments into it by id.
	 */
	protected ViewGroup container;
	
	
	/** For the framework, which recreates the fragment and hands back its saved state. */
	public SearchResultsFragment() {
		this(0, null, "");
	}

	public SearchResultsFragment(long sourceId,JSONArray resultsJson,String query) {
		
		this.sourceId = sourceId;
		this.resultsJson = resultsJson;
		this.query = query;
		
		fieldLabels = new HashMap();
		// Runs after the map is created, since it writes into it.
		initFieldLabels();
	}
	
	/**
	 * Example: "a.b.content" gives "In Text" from the label map, "meta.title" gives "Title", and
	 * "..." splits to an empty array and gives "Unknown".
	 */
	String humanizeFieldName(String field){
		String[] a = field.split("\\.");

		String result = "Unknown";
		
		if(a.length > 0){
			String rawFieldName = a[a.length -1];
			
			result = (String) fieldLabels.get(rawFieldName);
			if(result == null){
				StringBuilder sb = new StringBuilder(rawFieldName);
				sb.setCharAt(0,Character.toUpperCase(sb.charAt(0)));
				result = sb.toString();
			}
		}
		
		return result;
	}
	
	private void initFieldLabels() {
		fieldLabels.put("content", "In Text");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A missing or malformed "localjson" throws, the broad catch prints it, and resultsJson
		// keeps its previous value.
		if(savedInstanceState != null){
			try {
				resultsJson = new JSONArray(savedInstanceState.getString("localjson"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.container = container;
		rootView = inflater.inflate(R.layout.in_app_search_results, container,false);
		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		resultsList = (ListView) rootView.findViewById(R.id.resultsListview);
		
		TextView empty = (TextView) rootView.findViewById(R.id.noResultsTextView);
		
		ViewStyler.applyTextStyle(empty, AppSession.getInstance().getStyle(), 1.5,Typeface.NORMAL);
		
		resultsList.setEmptyView(empty);
		
	    searchView = (SearchView) rootView.findViewById(R.id.inAppSearchView);
	    // Passing false fills the box without submitting it.
	    searchView.setQuery(query, false);
	    
	    searchView.setOnClickListener(this);
	    searchView.setOnQueryTextListener(this);
	    searchView.setIconifiedByDefault(false);
	    
	    // Needs rootView, so it runs after inflation; every new view starts in content mode.
	    setSearchMode(SearchMode.BY_CONTENT);
	    
	    Button tagSearchButton = (Button) rootView.findViewById(R.id.tagSearchButton);
	    Button contentSearchButton = (Button) rootView.findViewById(R.id.contentSearchButton);
	    tagSearchButton.setOnClickListener(this);
	    contentSearchButton.setOnClickListener(this);
		
		setHasOptionsMenu(false);
		
		// While indexing runs, searching waits for onIndexingFinished; otherwise the search starts
		// at once.
		if(ModuleIndexer.isIndexing()){
			AppSession.getInstance().showLoading();
			setControlsEnabled(false);
		}else{
			search();
		}
		
		return rootView;
	}

	public void search() {
		((TextView) rootView.findViewById(R.id.noResultsTextView)).setText(getString(R.string.searching_text));
		AppSession.getInstance().showLoading();
		if(currentSearchTask != null){
			currentSearchTask.cancelTasks();
		}
		currentSearchTask = new FieldSearcher(getActivity(),this);
		// Results come back through onResults, since this fragment is passed as the callback.
		currentSearchTask.searchAll(sourceId, query,resultsJson);
	}

	public void setSourceId(long sid) {
		this.sourceId = sid;
	}
	
	// Restores the saved results and starts listening for indexing events.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(savedInstanceState != null){
			query = savedInstanceState.getString("query", query);
			sourceId = savedInstanceState.getLong("sourceId", sourceId);
			try {
				resultsJson = new JSONArray(savedInstanceState.getString("localjson"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The listener registered here is removed in onPause(). Both calls must stay paired, or the
		// indexer keeps a reference to a dead fragment.
		ModuleIndexer.getInstance(getActivity()).addListener(this);
	}

	/**
	 * Each mode marks its own button active and the other inactive; it reads buttons from
	 * rootView, so the view must exist.
	 */
	@SuppressWarnings("deprecation")
	protected void setSearchMode(SearchMode mode) {
		searchMode = mode;
		
		boolean byContentActive = true;
		boolean byTagActive = true;
		
		switch (mode) {
		case BY_TAG:
			byContentActive = false;
			break;
		case BY_CONTENT:
			byTagActive = false;
			break;
		default:
			byTagActive = false;
			break;
		}
		Button tagSearchButton = (Button) rootView.findViewById(R.id.tagSearchButton);
	    Button contentSearchButton = (Button) rootView.findViewById(R.id.contentSearchButton);
		
		if(byTagActive){
			tagSearchButton.setBackground(getResources().getDrawable(R.drawable.ic_action_tag_active));
		}else{
			tagSearchButton.setBackground(getResources().getDrawable(R.drawable.ic_action_tag_inactive));
		}
		
		if(byContentActive){
			contentSearchButton.setBackground(getResources().getDrawable(R.drawable.ic_action_list_active));
		}else{
			contentSearchButton.setBackground(getResources().getDrawable(R.drawable.ic_action_list_inactive));
		}
	    
	}
	
	@Override
	public void onResults(ArrayList results) {
		
		// Controls are re-enabled here because indexing may have disabled them.
		AppSession.getInstance().hideLoading();
		setControlsEnabled(true);
		
		if(results.size() == 0){
			((TextView) rootView.findViewById(R.id.noResultsTextView)).setText(getString(R.string.no_results_text));
		}
		
		// Binding runs even for an empty list, so the empty view with the no-results text shows.
		bindResults(results);
		
	}

	public void setResultsJson(JSONArray json){
		resultsJson = json;
	}

	/**
	 * Needs searchView and rootView, so it works only after onCreateView.
	 */
	public void setControlsEnabled(boolean enabled){
	    searchView.setEnabled(enabled);
		((Button) rootView.findViewById(R.id.tagSearchButton)).setEnabled(enabled);
		((Button) rootView.findViewById(R.id.contentSearchButton)).setEnabled(enabled);
	}

	private void bindResults(ArrayList results) {
		// A fresh adapter on each result set replaces the old one, and the new click listener
		// reads fragment.adapter, which now points to it.
		adapter = new ResultsAdapter(SearchResultsFragment.this);
		
		for (int i = 0;i< results.size();i++){
			adapter.add((SearchResult) results.get(i));
        }
		resultsList.setAdapter(adapter);
		resultsList.setOnItemClickListener(new ResultClickListener(this));
	}

	// Ignores this query callback.
	@Override
	public boolean onQueryTextChange(String query) {
		
		return false;
	}

	@Override
	public void onIndexingFinished() {
		// Loading is hidden before search() shows it again for the new query.
		AppSession.getInstance().hideLoading();
		search();
	}
	
	public void onTagSearchClicked(View v){
		setSearchMode(SearchMode.BY_TAG);
	}
	
	public void setQuery(String newQuery){
		query = newQuery;
	}
	
	// Runs a new search for the given query.
	@Override
	public boolean onQueryTextSubmit(String query) {
		// Stored first because search() reads this.query.
		this.query = query;
		
		// The adapter only exists after the first onResults.
		ResultsAdapter ad = (ResultsAdapter) resultsList.getAdapter();
		if (ad != null) {
			ad.clear();
		}
		
		search();
		
		searchView.clearFocus();
		
		// Returning true tells SearchView the submit is handled.
		return true;
	}
	@Override
	public void onIndexingStarted() {
		
		AppSession.getInstance().showLoading();
		// Controls stay off until onResults re-enables them.
		setControlsEnabled(false);
	}

	public void onContentSearchClicked(View v){
		setSearchMode(SearchMode.BY_CONTENT);
	}
	
	// Saves the local results JSON.
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys match the ones read back in onCreate.
		outState.putString("query", query);
		outState.putLong("sourceId", sourceId);
		
		// resultsJson is null when it was never set or restored; then nothing is saved.
		if (resultsJson != null) {
			outState.putString("localjson", resultsJson.toString());
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}
	
	// Cancels a pending search and stops listening for indexing events.
	@Override public void onPause() { 
	    super.onPause(); 
	    if(currentSearchTask != null){
	    	currentSearchTask.cancelTasks();
	    }
	    ModuleIndexer.getInstance(getActivity()).removeListener(this);
	    // The pending search was cancelled, so the loading indicator is hidden here.
	    AppSession.getInstance().hideLoading();
	}
	

	@Override
	public void onClick(View v) {
		// One listener serves the search box and both mode buttons, dispatched by view id.
		switch (v.getId()) {
		case R.id.inAppSearchView:
			searchView.setIconified(false);
			break;
		case R.id.tagSearchButton:
			onTagSearchClicked(v);
			break;
		case R.id.contentSearchButton:
			onContentSearchClicked(v);
			break;
		default:
			break;
		}
	}
}
