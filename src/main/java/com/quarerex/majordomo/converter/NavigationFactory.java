/*
 * Launches a registered navigator for a navigation config. When that config needs a login and no
 * user is active, it starts the login module instead. The shared instance is built once and
 * registers three ModuleNavigator instances by type; registerNavigator can add more. navigate
 * resolves the options object, applies the login check, then passes options, startModule and
 * clearStack to the navigator matching the options' "type".
 */
package com.quarerex.majordomo.converter;

import com.quarerex.majordomo.converter.modules.MDLogin;
import com.quarerex.majordomo.converter.navigation.ModuleNavigator;
import com.quarerex.majordomo.converter.navigation.ResellerNavigator;
import com.quarerex.majordomo.converter.navigation.TabMenuNavigator;
import com.quarerex.majordomo.converter.navigation.TileMenuLauncher;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.support.AppConfig;
import com.quarerex.majordomo.login.UserStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationFactory {

    private static final String TAB_MENU_TYPE = "tabMenu";
    private static final String TILE_MENU_TYPE = "tileMenu";
    private static String RESELLER_TYPE = "reseller";

    private static NavigationFactory instance = null;
    private Map navigators;

    private NavigationFactory() {
        navigators = new HashMap();
    }

    public static NavigationFactory getInstance() {
        if (instance == null) {
            instance = new NavigationFactory();
            instance.registerNavigator(TAB_MENU_TYPE, new TabMenuNavigator());
            instance.registerNavigator(TILE_MENU_TYPE, new TileMenuLauncher());
            instance.registerNavigator(RESELLER_TYPE, new ResellerNavigator());
        }
        return instance;
    }

    public void registerNavigator(String type, ModuleNavigator moduleNavigator) {
        navigators.put(type, moduleNavigator);
    }

    /**
     * If navigatorData has a "navigation" key, that integer is an id for AppConfig.getModule,
     * which supplies the options. Otherwise navigatorData itself is the options. A JSONException
     * from any missing key is printed and nothing is launched.
     */
    public void navigate(JSONObject navigatorData, int startModule, boolean clearStack) {
        try {
            JSONObject options = null;
            if (navigatorData.has("navigation")) {
                options = AppConfig.getModule(navigatorData.getInt("navigation"));

            } else {
                options = navigatorData;

            }

            // Each lookup in the chain is checked first, so a missing "options" or flag means no
            // login is needed; a logged-in user goes on to the navigation.
            if (options.has("options") && options.getJSONObject("options").has("requireLogin") && options.getJSONObject("options").getBoolean("requireLogin")
                    && !UserStore.hasActiveUser()) {
                // check login and create intent
                JSONObject moduleAsJson = new JSONObject(AppConfig.getModule(AppSession.getInstance().getLoginModule()).toString());
                // Unlike ModuleFactory.createModule, this replaces onSuccess with an empty object,
                // so only the "navigation" id put below is left in it.
                moduleAsJson.remove("onSuccess");
                moduleAsJson.put("onSuccess", new JSONObject());
                // Example: options with id 7 give onSuccess {"navigation": 7}.
                moduleAsJson.getJSONObject("onSuccess").put("navigation", options.getInt("id"));
                MDLogin.startLogin(moduleAsJson);

                // Returning here means the requested navigator is not launched during this call.
                return;
            }

            // startModule and clearStack go to the navigator unchanged.
            ModuleNavigator navigator = (ModuleNavigator) navigators.get(options.getString("type"));
            navigator.launch(options, startModule, clearStack);
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }
}
