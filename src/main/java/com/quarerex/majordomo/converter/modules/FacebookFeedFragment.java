/*
 * Shows a page's feed in a list that is filled by two chained network requests. The first request
 * asks the graph endpoint for the page named by the last path segment of data.url. PageIdListener
 * reads the page id from that reply and requests the feed, and FeedEntriesListener turns the feed
 * entries into rows on this fragment's adapter. The loading indicator shown here is hidden by
 * FeedEntriesListener or by one of the error listeners. Taps on rows go to FeedItemClickListener.
 */
package com.quarerex.majordomo.converter.modules;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quarerex.ais.R;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.support.ViewStyler;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookFeedFragment extends ListModuleFragment {

	private JSONObject dataJson;
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		this.container = container;

		rootView = inflater.inflate(R.layout.empty, container, false);
		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The list is built in code, fills its parent in both directions, and sits in the content
		// container of the inflated layout.
		listView = new ListView(getActivity());
		LinearLayout content = (LinearLayout) rootView.findViewById(R.id.content);
		content.addView(listView);
		ViewGroup.LayoutParams listLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		listView.setLayoutParams(listLayout);
		
		AppSession.getInstance().getActionBar();
		setHasOptionsMenu(true);

		adapter = new ModuleItemAdapter();
		adapter.onEntryAdded(dataJson);
		adapter.setFragmentManager(getFragmentManager());
		adapter.setContainerId(container.getId());

		this.container = container;

		String fbUrl = "https://graph.facebook.com";
		try {
			String url = json.getJSONObject("data").getString("url");
			// Keeps the last path segment together with its leading slash, so a url ending in
			// "/mypage" gives the graph address plus "/mypage". If data.url is missing, the
			// request goes to the bare graph address.
			fbUrl += url.substring(url.lastIndexOf("/"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Loading is hidden by FeedEntriesListener once the feed is read, or by the error
		// listeners.
		AppSession.getInstance().showLoading();
		
		Response.Listener<JSONObject> listener = new PageIdListener(this);
		Response.ErrorListener errorListener = new PageErrorListener(this);
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(fbUrl, null, listener, errorListener);
		// Volley delivers replies on the main thread, so no reply can arrive before this method
		// has attached the adapter below.
		AppSession.getInstance().getRequestQueue().add(jsObjRequest);
		
		listView.setAdapter(adapter);
        listView.setSelector(android.R.drawable.list_selector_background);
        listView.setOnItemClickListener(new FeedItemClickListener(this, container));

        // Padding comes from the style that AppSession derives from the module's "style" object.
        ViewStyler.applyPadding(listView, AppSession.getInstance().getMergedStyle(json.optJSONObject("style")));
        
		return rootView;
	}
		
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menu.clear();
	}

}
