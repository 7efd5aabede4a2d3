/*
 * Handles an on-tap JSON by opening a URL or by showing a module fragment in the given container.
 * A "type" of "link" opens data.url. Otherwise a "module" number is looked up through AppConfig.
 * If the tap carried "ontap-previous-indexes", they are attached to a copy of the module as
 * onTapData.data-mapper-indexes. ModuleFactory builds the fragment, which replaces the container's
 * content on the back stack and is tracked by its title. A null module or fragment gives a toast.
 */
package com.quarerex.majordomo.converter.ontap;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quarerex.ais.R;
import com.quarerex.majordomo.analytics.AnalyticsTracker;
import com.quarerex.majordomo.analytics.UserIdentity;
import com.quarerex.majordomo.converter.ModuleFactory;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.support.AppConfig;
import com.quarerex.majordomo.support.ViewStyler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleFragmentAction implements OnTap {

	/**
	 * Checks if a module is valid.
	 * 
	 * @return whether the module is valid or not.
	 */
	private boolean isValid( JSONObject moduleToCheck){
		// Only null counts as invalid; the toast is shown here, so callers just return on false.
		if( moduleToCheck == null ){
			ViewStyler.showToast( AppSession.getInstance().getContext().getString(R.string.toast_invalid_module ));
			return false;
		}
		return true;
	}

	
	private JSONArray getPreviousIndexes(JSONObject onTapJson) {
		JSONArray previousIndexes = null;

		try {
			// A tap without this key throws, and the trace is printed. The method then returns
			// null, so no indexes are attached.
			previousIndexes = onTapJson.getJSONArray("ontap-previous-indexes");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return previousIndexes;
	}

	

	@Override
	public void execute(JSONObject onTapJson, FragmentManager supportFragmentManager, Context host, int container) {

		try {

			// Checks the module before continuing.
			if( isValid(onTapJson) ){

				// Checks for links.
				if( onTapJson.has("type") && onTapJson.getString("type").contentEquals("link") ){
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse( onTapJson.getJSONObject("data").getString("url" )));
					AppSession.getInstance().getContext().startActivity(intent);
				}
				else {
					Fragment fragment = null;

					//Checks if it is a module reference.
					if (onTapJson.has("module")) {
						// The indexes must be read before onTapJson is replaced by the looked-up
						// module, which has no such key.
						JSONArray previousIndexes = getPreviousIndexes(onTapJson);
						onTapJson = AppConfig.getModule(onTapJson.getInt("module"));

						//Checks the module before continuing.
						if( !isValid( onTapJson ) ){
							return;
						}

						if( previousIndexes != null ){
							JSONObject onTapData = new JSONObject();
							onTapData.put("data-mapper-indexes", previousIndexes);
							// A copy carries the indexes, so the module object AppConfig returns
							// keeps none for later uses.
							onTapJson = new JSONObject(onTapJson.toString());
							onTapJson.put("onTapData", onTapData);
						}

						fragment = ModuleFactory.getInstance().createModule(onTapJson);
					}
					else {
						// Without a "module" key, the tap JSON itself is taken as the module
						// definition.
						fragment = ModuleFactory.getInstance().createModule(onTapJson);
					}

					if (fragment != null) {
						FragmentTransaction ft = supportFragmentManager.beginTransaction();
						ft.replace(container,
								fragment);
						// The timestamp gives each back stack entry its own name, so repeated taps
						// on one module add separate entries.
						ft.addToBackStack("apa"
								+ System.currentTimeMillis());

						ft.commit();

						// Analytics tracking
						String moduleTag = onTapJson.optString("title", "NoTitle");
						AnalyticsTracker.track( new UserIdentity(moduleTag) );
					} else {
						ViewStyler.showToast("Non valid module");
					}
				}
			}



		} catch (JSONException e) {
			e.printStackTrace();

		}

	}

}
