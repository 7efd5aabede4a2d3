package com.quarerex.majordomo.converter.modules;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarerex.ais.R;
import com.quarerex.majordomo.converter.ElementFactory;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.support.ViewStyler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Makes the basicPage module: the elements of its data[] one below the other, styled from the
 * module style.
 */
public class StyledModuleFactory implements ModuleFragmentFactory {

	@Override
	public Fragment createFragment(JSONObject json, String stateKey) {
		PageFragment fragment = new PageFragment();
		fragment.setData(json, stateKey);
		return fragment;
	}

	/**
	 * Styles every text under view: a text view tagged with a name takes the style's section of
	 * that name (such as "title"), when there is one, else the style itself.
	 */
	public static void applyTextStyle(View view, JSONObject style) {
		if (view instanceof TextView) {
			Object tag = view.getTag();
			// Only String tags name a section; any other tag falls back to the whole style.
			JSONObject own = tag instanceof String ? style.optJSONObject((String) tag) : null;
			ViewStyler.applyTextStyle((TextView) view, own != null ? own : style, 1.0, Typeface.NORMAL);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				applyTextStyle(group.getChildAt(i), style);
			}
		}
	}

	public static class PageFragment extends BaseModuleFragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.emptyfullscreenbg, container, false);
			LinearLayout content = (LinearLayout) rootView.findViewById(R.id.content);
			JSONArray elements = json.optJSONArray("data");
			// A missing data array gives an empty page.
			for (int i = 0; elements != null && i < elements.length(); i++) {
				View element = ElementFactory.getInstance().createView(elements.optJSONObject(i), getActivity(), getFragmentManager(), container.getId());
				// A null view from ElementFactory is left out of the page.
				if (element != null) {
					content.addView(element);
				}
			}
			// Styling runs after every element is added, so applyTextStyle reaches all of them.
			JSONObject style = AppSession.getInstance().getMergedStyle(json.optJSONObject("style"));
			ViewStyler.applyBackground(rootView, style);
			applyTextStyle(rootView, style);
			return rootView;
		}
	}
}
