package com.quarerex.majordomo.converter.elements;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;

import com.quarerex.majordomo.converter.OnTapFactory;

import org.json.JSONObject;

/**
 * A button with the element's "title" that runs its "onTap".
 */
public class ButtonElement implements Element {

	@Override
	public View createView(final JSONObject item, final Activity activity, final FragmentManager fragmentManager, final int containerId) {
		Button button = new Button(activity);
		button.setText(item.optString("title"));
		button.setTag(item.optString("type"));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnTapFactory.getInstance().handle(item.optJSONObject("onTap"), fragmentManager, activity, containerId);
			}
		});
		return button;
	}
}
