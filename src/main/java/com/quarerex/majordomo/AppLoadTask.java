/*
 * Runs once the splash delay has run out without being cancelled. It opens the start module from
 * the "app" object of the session config, then closes the splash activity.
 */
package com.quarerex.majordomo;

import com.quarerex.majordomo.converter.NavigationFactory;
import com.quarerex.majordomo.core.AppSession;

import org.json.JSONException;

class AppLoadTask extends DelayTask {
    AppLoadTask(MainActivity activity) {
        super(activity);
    }

    @Override
    public void onDelayFinished() {
        try {
            // The chosen start module lives in AppSession, where readStartModule put it.
            NavigationFactory.getInstance().navigate(AppSession.getInstance().getConfig().getJSONObject("app"), AppSession.getInstance().getCurrentModule(), true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even when the config had no "app" object, so the splash screen closes either way.
        activity.finish();
    }
}
