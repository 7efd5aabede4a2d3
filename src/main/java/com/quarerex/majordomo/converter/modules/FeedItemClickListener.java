/*
 * Handles taps on feed rows and chooses between two sources of tap data. If the adapter has a
 * handler for the row that builds non-null parameters from the row's JSON, those parameters go to
 * OnTapFactory. Otherwise, if the row has a click listener, the row's "onTap" object is read from
 * the fragment's own module JSON. In both cases the tap is handled with the fragment manager, the
 * activity and the list's container id.
 */
package com.quarerex.majordomo.converter.modules;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.quarerex.majordomo.converter.OnTapFactory;

import org.json.JSONException;
import org.json.JSONObject;

class FeedItemClickListener implements AdapterView.OnItemClickListener {

	final FacebookFeedFragment facebookFeedFragment;
	private final ViewGroup container;
	
	FeedItemClickListener(FacebookFeedFragment facebookFeedFragment, ViewGroup container) {
		this.facebookFeedFragment = facebookFeedFragment;
		this.container = container;
	}
	
	@Override
	public void onItemClick(AdapterView data, View view, int position, long id) {
		// buildData is called twice, once here to check and again below; it must return the same
		// result both times.
		if(facebookFeedFragment.adapter.getHandler(position) != null && facebookFeedFragment.adapter.getHandler(position).buildData((JSONObject)facebookFeedFragment.adapter.getPair(position).first) != null) {
			JSONObject params = facebookFeedFragment.adapter.getHandler(position).buildData((JSONObject)facebookFeedFragment.adapter.getPair(position).first);
			OnTapFactory.getInstance().handle(params, facebookFeedFragment.getFragmentManager(), facebookFeedFragment.getActivity(), container.getId());
		} else if(facebookFeedFragment.adapter.getClickListener(position) != null) {
			JSONObject feedEntry;
			try {
				// Reads data[0].data[position] from the module JSON, so row positions must match
				// the order of that array; a missing path is printed and the tap is ignored.
				feedEntry = facebookFeedFragment.json.getJSONArray("data").getJSONObject(0).getJSONArray("data").getJSONObject(position);
				OnTapFactory.getInstance().handle(feedEntry.getJSONObject("onTap"), facebookFeedFragment.getFragmentManager(), facebookFeedFragment.getActivity(), container.getId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}		
	}
	
}
