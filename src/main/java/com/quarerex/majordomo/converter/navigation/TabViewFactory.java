/*
 * Builds a tab label as a centered TextView that fills its parent, styled with the action bar tab
 * text appearance and then recolored.
 */
package com.quarerex.majordomo.converter.navigation;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.quarerex.ais.R;

public class TabViewFactory {

	public static View createTabView(final Context context, final String text,
			final int titleColor) {

		TextView tv = new TextView(context);
		tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		
		tv.setGravity(Gravity.CENTER);
		tv.setText(text);
		tv.setTextAppearance(context, R.style.Widget_AppCompat_Light_ActionBar_TabText);
        // Set after the text appearance so the given color replaces any color that style applies.
        tv.setTextColor(titleColor);
		return tv;
	}

}
