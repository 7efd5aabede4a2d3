/*
 * Builds a text element as a TextView that shows the item's "text" parsed as HTML, with tappable
 * links, and keeps its "type" as the tag that picks its text style.
 */
package com.quarerex.majordomo.converter.elements;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

/**
 * A label: the element's "text", which may hold simple HTML.
 */
public class TextElement implements Element {

	@Override
	public View createView(JSONObject item, Activity activity, FragmentManager fragmentManager, int containerId) {
		TextView label = new TextView(activity);
		label.setText(Html.fromHtml(item.optString("text")));
		// Without LinkMovementMethod, the links from Html.fromHtml would show but not respond to
		// taps.
		label.setMovementMethod(LinkMovementMethod.getInstance());
		label.setTag(item.optString("type"));
		return label;
	}
}
