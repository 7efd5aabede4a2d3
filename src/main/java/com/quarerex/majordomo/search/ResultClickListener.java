/*
 * Opens the module behind a tapped search result. It reads the result's id from the fragment's
 * adapter and builds a Fragment from that id's AppConfig entry through ModuleFactory. That
 * Fragment then replaces the search screen in the fragment's container and goes on the back stack.
 * If the config lookup throws JSONException, the error is logged and the tap does nothing.
 */
package com.quarerex.majordomo.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.quarerex.majordomo.converter.ModuleFactory;
import com.quarerex.majordomo.support.AppConfig;
import com.quarerex.majordomo.support.Logger;

import org.json.JSONException;

class ResultClickListener implements AdapterView.OnItemClickListener{
	
	final SearchResultsFragment fragment;
	
	ResultClickListener(SearchResultsFragment sr) {
		fragment = sr;
	}
	@Override
	public void onItemClick(AdapterView p, View view, int position, long id) {
		try {
			// The SearchResult id, not the row position, selects the module, because the adapter's
			// item id is only the position.
			int moduleId = (int) fragment.adapter.getResult(position).getId();
			
			FragmentTransaction trans = fragment.getFragmentManager().beginTransaction();
			
			ModuleFactory mf = ModuleFactory.getInstance();
			
			Fragment module = mf.createModule(AppConfig.getModule(moduleId));
			// Replacing by the container's id puts the module in the view group that the search
			// fragment was inflated into.
			trans.replace(fragment.container.getId(), module);
			
			// Adding to the back stack lets Back return to the search results.
			trans.addToBackStack("asdfasdffs");
			
			trans.commit();
		        
				
		} catch (JSONException e) {
			Logger.error(SearchResultsFragment.TAG, "Invlid module id on list view item click.");
		}
		
		
	}
	
}
