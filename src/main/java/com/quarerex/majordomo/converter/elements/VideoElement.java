/*
 * Builds a video element as a button that opens the video through the usual tap path. It makes its
 * own onTap, whose action has type "youtube" and the item's "id", and hands it to an
 * ElementTapListener.
 */
package com.quarerex.majordomo.converter.elements;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A YouTube video: a button with the element's "title" that plays the video of its "id".
 */
public class VideoElement implements Element {

	@Override
	public View createView(JSONObject item, Activity activity, FragmentManager fragmentManager, int containerId) {
		JSONObject onTap = new JSONObject();
		try {
			// The onTap is shaped as {"action": {"type": "youtube", "id": ...}}, the same form
			// other tap actions take.
			onTap.put("action", new JSONObject().put("type", "youtube").put("id", item.optString("id")));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Button play = new Button(activity);
		play.setText("\u25B6 " + item.optString("title"));
		play.setTag(item.optString("type"));
		play.setOnClickListener(new ElementTapListener(activity, onTap, fragmentManager, containerId));
		return play;
	}
}
