/*
 * Launcher screen where the user picks a server from the config passed in the "json" extra, enters
 * a slugline and starts loading that app. Recently launched slug and server pairs are kept in the
 * default SharedPreferences and listed for relaunch. onResume rebuilds the form in an order the
 * helpers rely on: the spinner comes before the slug input, which sets its selection, and the
 * label comes before the list, which may hide it. launch saves the choice, moves it to the front
 * of the recent list, resolves the server name to its URL, clears session state and starts
 * HttpHelper with a LoginTask callback.
 */
package com.quarerex.majordomo.converter.navigation;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quarerex.ais.R;
import com.quarerex.majordomo.login.UserStore;
import com.quarerex.majordomo.network.HttpHelper;
import com.quarerex.majordomo.network.RequestHelper;
import com.quarerex.majordomo.network.UrlFetchTask;
import com.quarerex.majordomo.core.AppConfig;
import com.quarerex.majordomo.core.CacheKeys;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.core.ContentCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MDResellerNavigationActivity extends Activity {
	EditText slugInput;
    Button startButton;
    Spinner serverSpinner;
    Button clearButton;
    ListView previousList;
    TextView previousLabel;
    PairAdapter previousAdapter;
    ProgressBar progressBar;
    static final String TAG = MDResellerNavigationActivity.class.getSimpleName();
    
    String server = "";
    /**
     * Holds the last URL built by launch, after normalizeUrl.
     */
    String url = "";
    
    /**
     * Parsed in onResume from the intent's "json" extra. loadServers and launch read data.servers
     * from it.
     */
    JSONObject config;
    
    /**
     * Kept in a field so showLoadError can reattach the same listener after a failed load.
     */
    private View.OnClickListener startClickListener = new CheckUpdatesClickListener(this);

    private void addStartButton(LinearLayout ll){
    	startButton = new Button(this);
    	startButton.setText("Start");
    	startButton.setOnClickListener(startClickListener);
    	ll.addView(startButton);
    }
    
    /**
     * Reads noPrev, then the pairs under numbered keys. With noPrev 2 it reads prevSlug0/prevURL0
     * and prevSlug1/prevURL1. The prevURL keys hold whatever server value launch saved, which is
     * the server name.
     */
    private void addPreviousList(LinearLayout ll, SharedPreferences prefs){
        this.previousList = new ListView(this);
        ll.addView(this.previousList);
    
		this.previousAdapter = new PairAdapter(this, 0);

    	previousList.setAdapter(this.previousAdapter);
    	
    	int prevNo = prefs.getInt("noPrev", 0);
    	
    	String prevSlugTag;
    	String prevURLTag;
    	
    	String prevSlug = "";
    	String prevUrl = "";
    	for (int i = 0; i < prevNo; i++) {
    		prevSlugTag = "prevSlug" + i;
    		prevURLTag = "prevURL" + i;
    		prevSlug = prefs.getString(prevSlugTag, "");
    		prevUrl = prefs.getString(prevURLTag, "");
    		previousAdapter.add(new Pair<String, String>(prevSlug, prevUrl));
    	}
    	
    	previousAdapter.notifyDataSetChanged();
    	 
    	previousList.setOnItemClickListener(new ItemClickListener(this));
    	
    	// previousLabel must already exist, so addPreviousLabel has to run before this method.
    	if(prevNo <= 0){
    		this.previousLabel.setVisibility(View.GONE);
    		this.previousList.setVisibility(View.GONE);
    	}
    }
    
    private void addServerSpinner(LinearLayout ll, ArrayAdapter adapter){		
    	serverSpinner = new Spinner(this);
    	serverSpinner.setAdapter(adapter);
    	ll.addView(serverSpinner);
    }
    
    /**
     * Restores the saved slugline and also reselects the saved server in serverSpinner, so the
     * spinner must be created first. The match is case-insensitive, and the last match wins.
     */
    private void addSlugInput(LinearLayout ll, ArrayAdapter adapter, SharedPreferences prefs){
    	slugInput = new EditText(this);
    	slugInput.setHint("Skriv in din slugline");
    	
    	slugInput.setText(prefs.getString("slugline", ""));
    	
    	String prevServer = prefs.getString("server", "");
    	
    	for(int i = 0; i < adapter.getCount(); i++){
    		if(((String)adapter.getItem(i)).equalsIgnoreCase(prevServer)){
    			serverSpinner.setSelection(i);
    		}
    	}
    	
    	ll.addView(slugInput);
    }
    
    /**
     * Collects the name of every server listed under "data" -> "servers" in the config.
     * These names fill the server spinner.
     *
     * @return A List of server names, one for each server
     */
    private List loadServers() {
        // On a JSONException, the names read so far are returned, which may be an empty list.
        List servers = new ArrayList();
        try {
            JSONObject data = config.getJSONObject("data");
            JSONArray jsonServers = data.getJSONArray("servers");
            for (int i=0; i < jsonServers.length(); i++) {
                String name = jsonServers.getJSONObject(i).getString("name");
                servers.add(name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return servers;
    }

	private void addClearButton(LinearLayout ll){
    	clearButton = new Button(this);
    	clearButton.setText(Html.fromHtml("Clear <u><b>all</b></u> cached data"));
    	// LogoutClickListener handles the button, and the label emphasizes "all" with underline
    	// and bold.
    	clearButton.setOnClickListener(new LogoutClickListener(this));

    	ll.addView(clearButton);
    	clearButton.setPadding(10, 10, 10, 10);
    }

	/**
	 * With a null chosenServer the spinner choice is used; otherwise the given slug and server
	 * replace the UI values, as when a recent entry is picked.
	 */
	final void launch(String slugline, String chosenServer){
		// read values from UI and set them in shared prefs
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppSession.getInstance().getContext());
		String tempServer = serverSpinner.getAdapter().getItem(serverSpinner.getSelectedItemPosition()).toString();
		
		if(chosenServer != null){
			// The given slug is written into the input so the steps below read it from one place.
			slugInput.setText(slugline);
			tempServer = chosenServer;
		}
				
        CookieManager cookieManager = CookieManager.getInstance();
        // Removes every WebView cookie before switching apps.
        cookieManager.removeAllCookie();
        
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("slugline", slugInput.getText().toString());
		editor.putString("server", tempServer);
        // commit() writes synchronously, so the saved slug and server are stored before loading
        // begins.
        editor.commit();
        
        // Saves the server name, not the resolved URL, into the recent-apps list.
        savePreviousApp(slugInput.getText().toString(), tempServer);

        // Create the URL we want to load
        try {
            JSONObject data = config.getJSONObject("data");
            JSONArray jsonServers = data.getJSONArray("servers");
            // Replaces the server name in chosenServer with that server's URL; the last
            // case-insensitive name match wins.
            for (int i=0; i < jsonServers.length(); i++) {
                if (jsonServers.getJSONObject(i).getString("name").equalsIgnoreCase(tempServer)){
                    chosenServer = jsonServers.getJSONObject(i).getString("url");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If no server matched, chosenServer still holds the value passed in, which may be null,
        // and that goes into the URL.
        url = chosenServer + slugInput.getText().toString() + "&device=android&version=3";
        url = RequestHelper.normalizeUrl(this.url);
		// Clears the cached config of the previous app before the new one is fetched.
		resetSession();

        AppConfig.PROPERTY_URL = url;
        AppConfig.loadingEnabled = true;
        // The URL is fetched with the LoginTask that createLoadCallback returns.
        HttpHelper.runTask(this.url, createLoadCallback());
    }

    /**
     * Hides every form control and the recent list, and leaves the progress bar visible.
     */
    final void hideViews(){
    	startButton.setVisibility(View.GONE);
    	slugInput.setVisibility(View.GONE);
    	serverSpinner.setVisibility(View.GONE);
    	previousLabel.setVisibility(View.GONE);
    	previousList.setVisibility(View.GONE);
    	clearButton.setVisibility(View.GONE);
    }
    
    private void addProgressBar(LinearLayout ll){
    	// A determinate horizontal bar running from 0 to 100, created with the application
    	// context.
    	progressBar = new ProgressBar(this.getApplicationContext(), null, android.R.attr.progressBarStyleHorizontal);
    	progressBar.setIndeterminate(false);
    	progressBar.setMax(100);
    	progressBar.setProgress(0);
    	
    	ll.addView(progressBar);
    }
    
    /**
     * Shows the label and list again even when no previous apps exist.
     */
    private void showViews(){
    	startButton.setVisibility(View.VISIBLE);
    	slugInput.setVisibility(View.VISIBLE);
    	serverSpinner.setVisibility(View.VISIBLE);
    	previousLabel.setVisibility(View.VISIBLE);
    	previousList.setVisibility(View.VISIBLE);
    	clearButton.setVisibility(View.VISIBLE);
    }
    
    private void addPreviousLabel(LinearLayout ll) {
    	previousLabel= new TextView(this);
    	
    	previousLabel.setTextSize(19);
    	previousLabel.setGravity(Gravity.CENTER_HORIZONTAL);
    	previousLabel.setText("Previous apps:");
    	
    	ll.addView(previousLabel);
	}

	/**
	 * Restores the form after a failed load: it shows a toast, reattaches the start listener and
	 * makes the controls visible again.
	 */
	final void showLoadError() {
		Toast.makeText(this.getApplicationContext(), "Kunde inte ladda app", Toast.LENGTH_SHORT).show();
		startButton.setOnClickListener(startClickListener);
		showViews();
	}

	private UrlFetchTask createLoadCallback() {
		return new LoginTask(this);
	}



	/**
	 * Clears the active user, session cookie, last-modified value, last update and cached config
	 * so the next app starts without the previous one's state.
	 */
	private void resetSession() {
		UserStore.clearActiveUser();
		UserStore.clearSessionCookie();
		RequestHelper.setCookie(null);
		
		RequestHelper.setLastModified(null);
        ContentCache.clearLastUpdate();
        ContentCache.clearCachedJson(CacheKeys.CONFIG);
	}    
    
	/**
	 * Rewrites the recent list with the new pair at index 0, followed by the stored pairs in their
	 * old order. A stored pair equal to the new one is skipped, and the comparison is exact and
	 * case-sensitive. For stored [(a,S1),(b,S2)] and a launch of (b,S2), the result is
	 * [(b,S2),(a,S1)] with noPrev 2. Any old keys beyond the new count are left in place but are
	 * never read, because noPrev bounds every read.
	 */
	public void savePreviousApp(String slugline, String server){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppSession.getInstance().getContext());
	    int noPrev = prefs.getInt("noPrev", 0);
	    SharedPreferences.Editor editor = prefs.edit();
	    ArrayList prevApps = new ArrayList();
	    String prevSlugTag; 
	    String prevURLTag;
	    
	    String prevSlug = ""; 
	    String prevUrl = ""; 
	    
	    for (int i = 0; i < noPrev; i++) {
	    	prevSlugTag = "prevSlug" + i;
	    	prevURLTag = "prevURL" + i;
	    
	        prevSlug = prefs.getString(prevSlugTag, "");
	        prevUrl = prefs.getString(prevURLTag, "");
	        
	    	prevApps.add(new Pair(prevSlug, prevUrl));
	    }
	    
	    editor.putString("prevSlug0", slugline);
	    editor.putString("prevURL0", server);
	    int j = 1;
	    for (int i = 0; i < prevApps.size(); i++) {
	    	// An entry is kept unless both its server and its slug equal the new ones.
	    	if(!(((String)(((Pair)(prevApps.get(i))).second)).contentEquals(server)) || 
	    			(!(((String)(((Pair)(prevApps.get(i))).first)).contentEquals(slugline)))){	    	
				editor.putString("prevSlug" + j, (String) ((Pair) prevApps.get(i)).first);
				editor.putString("prevURL" + j, (String) ((Pair) prevApps.get(i)).second);
	    		j++;
	    	}
	    }
	    
	    // j counts the new entry plus every stored entry that was kept.
	    editor.putInt("noPrev", j);
        editor.commit();    
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Does nothing beyond the superclass. The form is built in onResume instead.
		super.onCreate(savedInstanceState);
	}


	@Override
	public void onResume(){
		super.onResume();
 
		// Setting the layout again on each resume replaces the previous form, so views are not
		// added twice.
		setContentView(R.layout.empty);
        try {
            // A parse failure is only logged.
            config = new JSONObject(getIntent().getExtras().getString("json"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // optString gives "" when data.server is absent.
            server = config.getJSONObject("data").optString("server");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LinearLayout ll = (LinearLayout)findViewById(R.id.content);

        List serverList = loadServers();
        ArrayAdapter serverAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, serverList);
        serverAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


		// The helpers below must run in this order: the spinner before addSlugInput, which selects
		// in it, and the label before addPreviousList, which may hide it.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppSession.getInstance().getContext());
	    addServerSpinner(ll, serverAdapter);
	    addSlugInput(ll, serverAdapter, prefs);
	    addStartButton(ll);
	    addProgressBar(ll);
	    addClearButton(ll);
	    addPreviousLabel(ll);
	    addPreviousList(ll, prefs);
	}
}
