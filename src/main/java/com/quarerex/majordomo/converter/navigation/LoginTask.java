/*
 * Fetch task for the reseller navigation activity. Progress updates move the activity's progress
 * bar. onResult turns the fetched text into the app config, stores it in the session, records the
 * activity's url, starts analytics, push and SDK setup, and then navigates to the module named by
 * app.navigation, falling back to the activity's load error view on any failure.
 */
package com.quarerex.majordomo.converter.navigation;

import android.widget.Toast;

import com.quarerex.majordomo.converter.NavigationFactory;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.support.AppConfig;
import com.quarerex.majordomo.support.ServiceInitializer;
import com.quarerex.majordomo.network.RequestHelper;
import com.quarerex.majordomo.network.UrlFetchTask;

import org.json.JSONObject;

class LoginTask extends UrlFetchTask {
    final MDResellerNavigationActivity activity;

    LoginTask(MDResellerNavigationActivity activity) {
        this.activity = activity;
    }



    private void showMessage(String result) {
        // errorMessage is not declared here, so it comes from UrlFetchTask; the toast shows only
        // when it is set and non-empty.
        if (errorMessage != null && !errorMessage.isEmpty()) {
            Toast.makeText(activity.getApplicationContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResult(String code) {
        showMessage(code);

        JSONObject json = AppConfig.resolveConfig(code, RequestHelper.getLastModified());
        AppSession.getInstance().setConfig(json);

        com.quarerex.majordomo.core.AppConfig.PROPERTY_URL = activity.url;

        ServiceInitializer.initAnalytics();
        ServiceInitializer.initPushNotifications(activity);
        ServiceInitializer.initSdk(activity);

        try {
            NavigationFactory f = NavigationFactory.getInstance();

            // A null config or a missing app or navigation key throws here and ends in the catch
            // below.
            int appId = json.getJSONObject("app").getInt("navigation");
            f.navigate(AppConfig.getModule(appId), appId,true);
        } catch (Exception ex) {
            ex.printStackTrace();
            activity.showLoadError();
        }
    }

    public void updateProgress(Integer... result) {
        // A null or empty progress array is ignored; only its first value is applied.
        if(result == null || result.length < 1) { return; }
        activity.progressBar.setProgress(result[0]);
    }

    @Override
    public void onProgressUpdate(Object... progress) {
        updateProgress((Integer[]) progress);
    }
}
