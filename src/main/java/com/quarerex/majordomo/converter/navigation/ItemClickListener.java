/*
 * Click handler for a list row: the clicked item of the activity's previous adapter is a Pair of
 * two strings, and after the views are hidden its first and second values become launch's two
 * arguments.
 */
package com.quarerex.majordomo.converter.navigation;

import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final MDResellerNavigationActivity activity;

    ItemClickListener(MDResellerNavigationActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        activity.hideViews();
        activity.launch((String) ((Pair) activity.previousAdapter.getItem(position)).first, (String) ((Pair) activity.previousAdapter.getItem(position)).second);
    }
}
