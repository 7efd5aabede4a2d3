/*
 * Turns a successful list-content response into fresh config for the fragment and ends its
 * pull-to-refresh. It does nothing once the fragment is detached.
 */
package com.quarerex.majordomo.converter.modules;

import android.util.Pair;

import com.android.volley.Response;
import com.quarerex.majordomo.support.AppConfig;
import com.quarerex.majordomo.support.ServiceInitializer;
import com.quarerex.majordomo.network.RequestHelper;

import eu.erikw.PullToRefreshListView;

import org.json.JSONObject;

class JsonResponseHandler implements Response.Listener {

    final ListModuleFragment fragment;

    JsonResponseHandler(ListModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        // Volley passes the body as an Object, and it is cast to String here.
        handleResponse((String) response);
    }

    public void handleResponse(final String response) {
        if (fragment.detached) return;

        // On a 304 the config already held is current, so nothing is parsed and only the refresh
        // spinner is stopped.
        if (RequestHelper.getLastStatus() != RequestHelper.HTTP_NOT_MODIFIED) {
            final Pair<JSONObject, Boolean> config = AppConfig.loadConfig(response, fragment.getActivity(), RequestHelper.getLastModified());
            if (config != null) {
                // The Boolean half of the pair from loadConfig decides whether the SDK is
                // initialized again.
                if (config.second) ServiceInitializer.initSdk(fragment.getActivity());
                fragment.refreshListener.onResult(config.first);
                // When updateModules returns false, the fragment leaves the screen by popping the
                // back stack.
                if (!fragment.updateModules(config.first)) fragment.getFragmentManager().popBackStack();
            }// if config
        }// 304
        ((PullToRefreshListView)fragment.listView).onRefreshComplete();
    }

}
