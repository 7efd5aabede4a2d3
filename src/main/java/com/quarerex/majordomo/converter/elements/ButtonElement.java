/*
 * Builds a basic page's button: its text is the item's "title", and a click sends the item's
 * "onTap" object through an ElementTapListener.
 */
package com.quarerex.majordomo.converter.elements;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;

import org.json.JSONObject;

/**
 * A button with the element's "title" that runs its "onTap".
 */
public class ButtonElement implements Element {

	@Override
	public View createView(JSONObject item, Activity activity, FragmentManager fragmentManager, int containerId) {
		Button button = new Button(activity);
		button.setText(item.optString("title"));
		// The tag names the style section that StyledModuleFactory.applyTextStyle gives this
		// button, since a Button is a TextView.
		button.setTag(item.optString("type"));
		button.setOnClickListener(new ElementTapListener(activity, item.optJSONObject("onTap"), fragmentManager, containerId));
		return button;
	}
}
