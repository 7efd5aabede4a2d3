/*
 * Handles the config fetched after a successful login. It resolves the body into config, stores it
 * in AppSession, initializes the SDK for a non-empty body, and navigates to the module named by
 * app.navigation.
 */
package com.quarerex.majordomo.converter.modules;

import com.android.volley.Response;
import com.quarerex.majordomo.converter.NavigationFactory;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.support.AppConfig;
import com.quarerex.majordomo.support.ServiceInitializer;
import com.quarerex.majordomo.network.RequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseListener implements Response.Listener {
    final LoginFragment loginFragment;

    LoginResponseListener(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onResponse(Object response) {
        handleLoginResponse((String) response);
    }

    public void handleLoginResponse(final String response) {
        JSONObject json = AppConfig.resolveConfig(response, RequestHelper.getLastModified());
        AppSession.getInstance().setConfig(json);
        // A null or empty body skips SDK setup, but AppSession still receives whatever
        // resolveConfig returned.
        if (response != null && !response.isEmpty())
            ServiceInitializer.initSdk(AppSession.getInstance().getContext());
        try {
            // app.navigation holds an int module ID, which is resolved through AppConfig. If the
            // key is missing, the JSONException is printed and no navigation happens.
            int navId = json.getJSONObject("app").getInt("navigation");
            JSONObject module = AppConfig.getModule(navId);
            NavigationFactory.getInstance().navigate(module, navId, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
