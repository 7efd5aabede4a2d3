/*
 * Click handler for the reseller navigation activity's start button: it detaches the start
 * button's listener, hides the activity's views, shows a checking-updates toast and calls launch
 * with no selection.
 */
package com.quarerex.majordomo.converter.navigation;

import android.view.View;
import android.widget.Toast;

import com.quarerex.ais.R;

class CheckUpdatesClickListener implements View.OnClickListener {
    final MDResellerNavigationActivity activity;

    CheckUpdatesClickListener(MDResellerNavigationActivity activity) {
        this.activity = activity;
    }
 
    public void onClick(View v) {

        // Removing the listener before anything else keeps further taps on the start button from
        // calling launch again while this one runs.
        activity.startButton.setOnClickListener(null); // directly unbind listener

                    activity.hideViews();

                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.checkingUpdates), Toast.LENGTH_LONG).show();

                    activity.launch(null, null);
    }
}
