package com.quarerex.majordomo;

import com.quarerex.majordomo.converter.NavigationFactory;
import com.quarerex.majordomo.core.AppSession;

import org.json.JSONException;

/**
 * After the splash delay, opens the configured start screen and closes the splash.
 */
class AppLoadTask extends DelayTask {
    AppLoadTask(MainActivity activity) {
        super(activity);
    }

    @Override
    public void onDelayFinished() {
        try {
            // Uses activity.moduleId, which is always -1 here; the chosen module lives in
            // AppSession.
            NavigationFactory.getInstance().navigate(AppSession.getInstance().getConfig().getJSONObject("app"), activity.moduleId, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        activity.finish();
    }
}
