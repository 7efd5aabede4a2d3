/*
 * Opens the tab menu activity with the config as the json string extra and the module id as
 * startModule, both read back in its onCreate.
 */
package com.quarerex.majordomo.converter.navigation;

import android.content.Intent;

import com.quarerex.majordomo.core.AppSession;

import org.json.JSONObject;

public class TabMenuNavigator implements ModuleNavigator {
    public void launch(JSONObject json, int moduleId,boolean clearall) {
        Intent intent = new Intent(AppSession.getInstance().getContext(), MDTabMenuActivity.class);
        // With clearall, the existing task is cleared and the tab screen becomes the root of a new
        // task.
        if(clearall) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("json", json.toString());
        intent.putExtra("startModule",moduleId);
        AppSession.getInstance().getContext().startActivity(intent);

    }
}
