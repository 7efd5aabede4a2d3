/*
 * Logout click handler for the reseller navigation activity. It wipes both image caches, the
 * default shared preferences, the data source store, the active user and all WebView cookies, then
 * empties the activity's previous adapter so the list shows no rows.
 */
package com.quarerex.majordomo.converter.navigation;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.CookieManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.data.core.AccountException;
import com.quarerex.majordomo.store.manager.DataSourceManager;
import com.quarerex.majordomo.support.Logger;
import com.quarerex.majordomo.login.UserStore;

class LogoutClickListener implements View.OnClickListener {
    final MDResellerNavigationActivity activity;

    LogoutClickListener(MDResellerNavigationActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppSession.getInstance().getContext());
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        // commit writes synchronously, so the preferences are already empty when the store is
        // cleared below.
        editor.commit();
        // clear store
        try {
            DataSourceManager.getInstance(activity).getDataSource().clearAll();

        } catch (AccountException e) {
            // A failure clearing the store is only logged; the user and cookie cleanup below still
            // runs.
            e.printStackTrace();
            Logger.error(MDResellerNavigationActivity.TAG, e.getMessage());
        }
        UserStore.clearActiveUser();
        CookieManager.getInstance().removeAllCookie();

        // The adapter is only emptied and its view refreshed when it exists.
        if(activity.previousAdapter != null) {
            activity.previousAdapter.clear();
            activity.previousAdapter.notifyDataSetChanged();
        }
    }
}
