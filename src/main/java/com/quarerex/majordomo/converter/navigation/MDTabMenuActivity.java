/*
 * Tab navigation screen built from a menu JSON whose data array lists the tabs, each tab's
 * listener opening that entry's module. onCreate restores saved session state, reads the json and
 * startModule extras, builds the tabs, colours the header from the merged style and then appends a
 * tab for the session's current module, if any. onResult rebuilds the tabs from refreshed config.
 * onSaveInstanceState stores the menu JSON and selected index that onCreate reads back, and the
 * options menu holds only a logout item for a signed-in user.
 */
package com.quarerex.majordomo.converter.navigation;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.quarerex.ais.R;
import com.quarerex.majordomo.MainActivity;
import com.quarerex.majordomo.analytics.AnalyticsTracker;
import com.quarerex.majordomo.converter.modules.FragmentCallback;
import com.quarerex.majordomo.converter.modules.JsonCallback;
import com.quarerex.majordomo.converter.modules.ListModuleFragment;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.support.AppConfig;
import com.quarerex.majordomo.support.HeaderColors;
import com.quarerex.majordomo.support.NavigationHelper;
import com.quarerex.majordomo.support.ViewStyler;
import com.quarerex.majordomo.login.LoginCompleteListener;
import com.quarerex.majordomo.login.UserStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MDTabMenuActivity extends MDBaseActivity implements FragmentCallback, LoginCompleteListener, JsonCallback {
    Map tabMap = new HashMap();
    /**
     * Module id from the startModule extra; -1 when absent, so no menu tab is picked by module.
     */
    private int startModule = -1;
    /**
     * Tab index restored from saved state; -1 means none, which selectTab ignores.
     */
    int selectedTab = -1;

    /**
     * Walks from the last tab down so each removal leaves the indexes still to visit unchanged.
     * For example, with 4 tabs and selectedTab 1, tabs 3, 2 and 0 go, leaving the kept tab at
     * index 0.
     */
    private void clearTabsExcept(ActionBar actionBar, int selectedTab) {
        for (int i = actionBar.getTabCount() - 1; i >= 0; i--) {
            if (i != selectedTab) {
                actionBar.removeTabAt(i);
            }
        }
    }

    /**
     * If the title or style cannot be read the tab gets no custom view, but its listener, bound to
     * this item, is set either way. menuJson must already hold the menu, since its style is read
     * for every tab.
     */
    private ActionBar.Tab createTab(JSONObject item) {
        ActionBar.Tab tab = actionBar.newTab();
        try {
            String title = item.getString("title");

            JSONObject style = AppSession.getInstance().getMergedStyle(menuJson.optJSONObject("style"));
            int fontcolor = HeaderColors.getHeaderFontColor(this, style);

            View tabView = TabViewFactory.createTabView(this, title, fontcolor);
            tab.setCustomView(tabView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tab.setTabListener(new JsonModuleTabListener(this, item));
        return tab;
    }

    /**
     * Set from the json extra or saved state and replaced in onResult; an unreadable extra leaves
     * an empty object.
     */
    private JSONObject menuJson;

    final void showInvalidModuleToast() {
        String messageToast = AppSession.getInstance().getContext().getString(R.string.toast_invalid_module);
        ViewStyler.showToast(messageToast);
    }

    /**
     * The bar title falls back from the menu's title to the app config's title; with neither, null
     * is set.
     */
    private void loadTabs() throws JSONException {
        String title = null;
        try {
            title = menuJson.getString("title");
        } catch (JSONException e) {
            // ignore
        }
        if (title == null) {
            try {
                title = AppSession.getInstance().getConfig().getString("title");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        actionBar.setTitle(title);

        JSONArray items = menuJson.getJSONArray("data");
        // Adding a tab selects it, which overwrites selectedTab; the restored index is kept here.
        int restoredTab = selectedTab;

        // A tab whose item's module equals startModule is selected as it is added; an item with no
        // module or a non-integer one is only logged.
        for (int i = 0; i < items.length(); i++) {
            final JSONObject item = items.getJSONObject(i);
            actionBar.addTab(createTab(item));
            try {
                if (item.has("module") && item.getInt("module") == startModule) {
                    actionBar.setSelectedNavigationItem(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A non-negative restored index then overrides the startModule choice, so restored tab 2
        // wins over a start module found at tab 0.
        selectTab(restoredTab);
    }

    /**
     * When the session holds a current module, appends one more tab titled from that module's
     * config, selects it and keeps it in activeTabMenu. A missing title leaves the tab without
     * text.
     */
    private void showCurrentTab() {

        int module = AppSession.getInstance().getCurrentModule();
        if (module != -1) {
            ActionBar.Tab tab = actionBar.newTab();

            JSONObject moduleJson = AppConfig.getModule(module);

            try {
                String title = moduleJson.getString("title");
                tab.setText(title);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            tab.setTabListener(new FixedModuleTabListener(this, module));
            actionBar.addTab(tab);
            actionBar.selectTab(tab);
            activeTabMenu = tab;
        }
    }

    /**
     * Only list fragments are handled: module 0 first pops the top back stack entry, then the
     * fragment gets the module's config under the listViewA key.
     */
    @Override
    public void showFragment(Fragment fragment, int module) {
        if (fragment instanceof ListModuleFragment) {
            if (module == 0) {
                getSupportFragmentManager().popBackStack();
            }
            try {
                JSONArray items = menuJson.getJSONArray("data");
                // Null if the selected tab index is outside the "data" array.
                JSONObject item = items.optJSONObject(actionBar.getSelectedNavigationIndex());
                JSONObject moduleJson = AppConfig.getModule(module);
                ((ListModuleFragment) fragment).setData(moduleJson, "listViewA");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clearing first keeps repeated calls from stacking logout items.
     */
    public void populateMenu(Menu menu) {
        if (menu == null) {
            return;
        }
        menu.clear();
        addLogoutItem(menu);
    }

    /**
     * If loadModuleIfChanged returns true nothing else happens. Otherwise menuJson becomes the
     * module named by app.navigation and the tab bar is rebuilt around the selected tab.
     */
    @Override
    public void onResult(JSONObject json) {
        try {
            if (NavigationHelper.loadModuleIfChanged(menuJson.optString("type"), json)) {
                return;
            }

            menuJson = AppConfig.findModule(json, json.getJSONObject("app").getLong("navigation"));

            int newIndex = actionBar.getSelectedNavigationIndex();
            clearTabsExcept(actionBar, newIndex);

            int lastModule = currentModule;
            boolean selfExists = true;
            JSONArray items = menuJson.getJSONArray("data");
            // Each item whose module differs from currentModule is inserted at its own index,
            // pushing the kept tab right; a match is not re-added and clears selfExists. Example:
            // kept tab alone, items for modules 5 and 7, currentModule 7: module 5 goes in at 0,
            // giving tabs [5, kept].
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                int module = item.getInt("module");
                if (module != lastModule) {
                    actionBar.addTab(createTab(item), i);
                } else {
                    selfExists = false;
                }
            }
            // With no item matching currentModule the kept tab, still the selected one, is removed
            // and the first tab selected.
            if (selfExists) {
                actionBar.removeTabAt(actionBar.getSelectedNavigationIndex());
                actionBar.setSelectedNavigationItem(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The logout entry sits in the overflow and only exists while a user is active; its click
     * starts the login manager flow.
     */
    public void addLogoutItem(Menu menu) {
        if (UserStore.hasActiveUser()) {
            MenuItem menuItem = menu.add(Menu.NONE, 0, Menu.NONE, R.string.action_logout);
            menuItem.setOnMenuItemClickListener(new TabLogoutListener(this));
            MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_NEVER);
        }
    }

    /**
     * Negative indexes are skipped; any exception from selecting is only logged.
     */
    void selectTab(final int selectedTab) {
        if (selectedTab >= 0) {
            try {
                actionBar.setSelectedNavigationItem(selectedTab);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onComplete() {
        NavigationHelper.startClearedActivity(this, MainActivity.class);
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewStyler.initImageLoader(this);

        // Restored values load first; the json extra read below then replaces menuJson, while
        // selectedTab survives for loadTabs.
        if (savedInstanceState != null) {
            // copy bundle data
            try {
                AppSession.getInstance().restoreState(savedInstanceState, this);
                menuJson = new JSONObject(savedInstanceState.getString("localjson"));
                selectedTab = savedInstanceState.getInt("selectedTab");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Window features have to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        Intent intent = this.getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            startModule = bundle.getInt("startModule", -1);
        }

        setContentView(R.layout.actiontest);
        actionBar = this.getSupportActionBar();
        AppSession.getInstance().setActionBar(actionBar, this);

        actionBar.setDisplayShowTitleEnabled(true);

        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        Intent passedIntent = getIntent();

        try {
            menuJson = new JSONObject(passedIntent.getExtras().getString("json"));

            loadTabs();
        } catch (JSONException e) {
            e.printStackTrace();
            // A json extra that cannot be read leaves an empty menu.
            if (menuJson == null) {
                menuJson = new JSONObject();
            }
        }
        actionBar.show();

        JSONObject style = AppSession.getInstance().getMergedStyle(menuJson.optJSONObject("style"));

        try {
            if (style.has("header") && style.getJSONObject("header").has("backgroundColor")) {
                String headerColor = style.getJSONObject("header").getString("backgroundColor");
                // On Honeycomb and older the header colour goes straight on the bar view over a
                // white stacked background; newer versions get a background drawable. For every
                // version the stacked tab row then takes the header colour, replacing the white.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
                    ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
                    actionBar.setStackedBackgroundDrawable(colorDrawable);
                    findViewById(R.id.action_bar).setBackgroundColor(Color.parseColor(headerColor));
                } else {
                    ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(headerColor));
                    actionBar.setBackgroundDrawable(colorDrawable);
                }
                ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(headerColor));
                getSupportActionBar().setStackedBackgroundDrawable(colorDrawable);
            }

            int fontcolor = HeaderColors.getHeaderFontColor(this, style);

            // The title view is looked up by the platform id, then the compat and app ids; if none
            // is found the title keeps its colour.
            TextView tv = (TextView) findViewById(Resources.getSystem().getIdentifier("action_bar_title", "id", "android"));
            if (tv == null) {
                tv = (TextView) findViewById(R.id.actionbar_compat_title);
            }

            if (tv == null) {
                tv = (TextView) findViewById(R.id.action_bar_title);
            }
            if (tv != null) {
                tv.setTextColor(fontcolor);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        setSupportProgressBarVisibility(false);
        setProgressBarVisibility(false);
        setProgressBarIndeterminateVisibility(false);
        setSupportProgressBarIndeterminateVisibility(false);
        // Runs after loadTabs, so the current-module tab lands after the menu tabs and takes the
        // selection.
        showCurrentTab();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        populateMenu(menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalyticsTracker.shutdown();
    }

    /**
     * menuJson must be non-null here; the keys match those read in onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppSession.getInstance().saveState(outState);
        outState.putString("localjson", menuJson.toString());
        outState.putInt("selectedTab",actionBar.getSelectedNavigationIndex());
    }

    ActionBar actionBar;
    boolean hasChanged = false;
    /**
     * Compared against item modules in onResult; -1 matches no item, and this class only reads it.
     */
    int currentModule = -1;
    ActionBar.Tab activeTabMenu = null;
}
