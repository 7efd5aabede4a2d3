/*
 * Logout menu handler for the tab screen: it starts the login manager flow with the activity and
 * reports the click as consumed.
 */
package com.quarerex.majordomo.converter.navigation;

import android.view.MenuItem;

import com.quarerex.majordomo.login.LoginManager;

class TabLogoutListener implements MenuItem.OnMenuItemClickListener {
    final MDTabMenuActivity activity;

    TabLogoutListener(MDTabMenuActivity activity) {
        this.activity = activity;
    }

    public boolean onMenuItemClick(MenuItem item) {
        LoginManager.start(activity);
        return true;
    }
}
