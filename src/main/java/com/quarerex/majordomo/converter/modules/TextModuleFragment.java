/*
 * Shows a text module: a title in red at size 20, then the data content run through HtmlParser,
 * with links that respond to taps. The two views carry the tags "title" and "content". The style
 * AppSession returns for the module's "style" object is kept in styleJson. LayoutReadyListener
 * applies that style to the root view once layout has given it a size.
 */
package com.quarerex.majordomo.converter.modules;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarerex.ais.R;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.html.HtmlParser;

import org.json.JSONException;
import org.json.JSONObject;

public class TextModuleFragment extends BaseModuleFragment {

	View rootView;
	boolean loadingDone = false;
	boolean layoutDone = false;	
	JSONObject styleJson;
	ViewGroup container;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The null check lets the view be created without a parent container; the same value is
		// passed on to HtmlParser.
		if (container != null)
			container.removeAllViews();

		this.container = container;

		AppSession.getInstance().getActionBar();
		setHasOptionsMenu(true);

		rootView = inflater.inflate(R.layout.emptyfullscreenbg, container, false);

		LinearLayout content = (LinearLayout) rootView.findViewById(R.id.content);

		TextView label = new TextView(getActivity());
		TextView text = new TextView(getActivity());
				
		try {
			label.setText(json.getString("title"));
			// setTextSize takes scaled pixels, and 0xffff0000 is opaque red in ARGB.
			label.setTextSize(20);
			label.setPadding(0, 0, 0, 20);
			label.setTextColor(0xffff0000);
			label.setTag("title");
			
			text.setText(json.getJSONObject("data").getString("content"));
			text.setText(HtmlParser.getInstance().parse(json.getJSONObject("data").getString("content"), getFragmentManager(), container));
			// LinkMovementMethod makes tapped links in the parsed text fire their spans.
			text.setMovementMethod(LinkMovementMethod.getInstance());
			text.setTag("content");
			
			content.addView(label);
			content.addView(text);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Set after the views exist but before any layout; LayoutReadyListener reads this field
		// when the root view is laid out.
		styleJson = AppSession.getInstance().getMergedStyle(json.optJSONObject("style"));
		OnGlobalLayoutListener listener = new LayoutReadyListener(this);
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(listener);

		return rootView;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menu.clear();
	}

	@Override
    public void onDetach() {
        super.onDetach();
    }
	
	
}
