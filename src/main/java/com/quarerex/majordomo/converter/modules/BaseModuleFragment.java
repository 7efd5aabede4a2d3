/*
 * Holds a module's JSON description, the Bundle key it is saved under and a fallback title, and
 * carries all three across fragment recreation. A factory calls setData before the fragment is
 * shown, and setData also builds the data source from the JSON's "options" object.
 * onSaveInstanceState stores the key itself under a fixed key, so onCreate can read the key first
 * and then find the JSON with it. onResume puts the JSON's "title", or fallbackTitle when that is
 * empty, in the action bar.
 */
package com.quarerex.majordomo.converter.modules;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.datasource.DataSource;
import com.quarerex.majordomo.datasource.DataSourceFactory;
import com.quarerex.majordomo.support.Logger;

import org.json.JSONObject;

public class BaseModuleFragment extends Fragment {
	
	public JSONObject json = null;
	
	protected String stateKey = "localJson";
	private static final String TITLE_KEY = "fragmentTitle";
	private static final String STATE_KEY_KEY = "fragmentStateKey";
	private static final String TAG = BaseModuleFragment.class.getSimpleName();
	protected String fallbackTitle = null;
	protected DataSource provider = null;
	
	public BaseModuleFragment() {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// set activity title based on json's title property
		if(json != null) {
			String title = json.optString("title");
			if(title.isEmpty()) title = fallbackTitle;
			AppSession.getInstance().setActionBarTitle(title);			
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			// Restore module state from savedInstanceState, under the key it was saved with
			stateKey = savedInstanceState.getString(STATE_KEY_KEY, stateKey);
			try {
				// If nothing was saved under the key, or the saved text does not parse, the catch
				// logs it and json keeps its previous value.
				json = new JSONObject(savedInstanceState.getString(stateKey));
			} catch (Exception e) {
				Logger.error(TAG, "Fragment " + stateKey + " can't be restored. Invalid saved json or no json saved.");
			}
			fallbackTitle = savedInstanceState.getString(TITLE_KEY);
		}
	}
	
	public void setData(JSONObject json, String stateKey) {
		this.json = json;
		this.stateKey = stateKey;
		// json must be non-null here; a missing "options" object gives null from optJSONObject,
		// and that null is passed on to the factory as is.
		this.provider = DataSourceFactory.create(json.optJSONObject("options"), stateKey);
	}
	
	public void setFallbackTitle(String fallbackTitle) {
		this.fallbackTitle = fallbackTitle;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Nothing is saved unless both the JSON and the key are set, so a recreated fragment then
		// starts with its default key and a null json.
		if (json != null && stateKey != null) {
			outState.putString(stateKey, json.toString());
			outState.putString(STATE_KEY_KEY, stateKey);
			if (fallbackTitle != null)
				outState.putString(TITLE_KEY, fallbackTitle);
		}
	}

}
