/*
 * Tile grid navigation screen: the menu JSON's data entries become tiles in a paged adapter shown
 * by a ViewPager with an underline indicator, sized from the style's tileRows and tileColumns.
 * onCreate restores saved state, opens the session's current module as a fragment, reads the json
 * extra, picks a layout by the fillTiles option and builds the pager, and onResult rebuilds it
 * from refreshed config. The options menu shows configured title bar buttons and a logout item,
 * rebuilt only while the back stack is empty; onBackPressed restores title and menu once it
 * empties.
 */
package com.quarerex.majordomo.converter.navigation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.ais.R;
import com.quarerex.majordomo.MainActivity;
import com.quarerex.majordomo.analytics.AnalyticsTracker;
import com.quarerex.majordomo.converter.ModuleFactory;
import com.quarerex.majordomo.converter.modules.FragmentCallback;
import com.quarerex.majordomo.converter.modules.JsonCallback;
import com.quarerex.majordomo.converter.modules.ListModuleFragment;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.support.AppConfig;
import com.quarerex.majordomo.support.NavigationHelper;
import com.quarerex.majordomo.support.ViewStyler;
import com.quarerex.majordomo.login.LoginCompleteListener;
import com.quarerex.majordomo.login.UserStore;
import com.viewpagerindicator.UnderlinePageIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MDTileMenuGridActivity extends MDBaseActivity implements FragmentCallback, LoginCompleteListener, JsonCallback {

    private static final int MAX_COLUMNS = 5;
    /**
     * Grid size from the style; a missing or non-numeric value keeps the current value, 0 at
     * start.
     */
    int tileRows = 0;
    int tileColumns = 0;

    ActionBar actionBar;

    private TileGridPagerAdapter tilePagerAdapter;
    JSONObject menuJson;
    public Menu optionsMenu;

    String title = "";
    /**
     * Static, so one value is shared by every instance; -1 means no tile, and showFragment reads
     * it.
     */
    static int selectedTile = -1;

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 1.5 gives
     * 15.5, so 15; 3 dp gives 5.0, so 5.
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) ((dp * density) + 0.5F);
    }

    /**
     * Order matters: dimensions are read and the adapter built before it is attached, and the
     * indicator needs the attached pager. background is true only from onCreate, where it also
     * shows and colours the action bar.
     */
    private void setupPager(boolean background, boolean filltiles) {
        gridPager = (ViewPager) findViewById(R.id.gridPager);

        readTileDimensions();

        loadTiles();

        gridPager.setAdapter(tilePagerAdapter);
        tilePagerAdapter.notifyDataSetChanged();

        if (filltiles && tileColumns != 0) {
            // Square tiles: the screen width is split by the column count. For example, 1080 px
            // over 4 columns is 270 px per tile, and 3 rows make the pager 810 px high. Zero
            // columns leave the pager as laid out.
            int tileSize = ViewStyler.getScreenWidth() / tileColumns;
            int fullheight = tileSize * tileRows;
            LinearLayout.LayoutParams pagerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    fullheight);
            gridPager.setLayoutParams(pagerParams);
        }
        setupIndicator();

        loadBackground();
        if (background) {
            finishLoading();
        }
    }

    /**
     * Both values are strings in the style and parsed; if tileRows parses but tileColumns fails,
     * only the rows change.
     */
    private void readTileDimensions() {
        try {
            tileRows = Integer.parseInt(menuJson.getJSONObject("style").getString("tileRows"));
            tileColumns = Integer.parseInt(menuJson.getJSONObject("style").getString("tileColumns"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A new adapter is made on every call, so onResult replaces the old tiles instead of
     * appending; a missing data array leaves it with no tiles.
     */
    private void loadTiles() {
        tilePagerAdapter = new TileGridPagerAdapter(this, getSupportFragmentManager());
        try {
            JSONArray items = menuJson.getJSONArray("data");

            for (int i = 0; i < items.length(); i++) {
                final JSONObject item = items.getJSONObject(i);
                tilePagerAdapter.addTile(item);
            }
            tilePagerAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private ViewPager gridPager;

    /**
     * A single page hides the indicator; any other count leaves it visible.
     */
    private void setupIndicator() {
        // init indicator
        UnderlinePageIndicator indicator = (UnderlinePageIndicator) findViewById(R.id.titles);
        indicator.setFades(false);
        indicator.setViewPager(gridPager);
        if (tilePagerAdapter.getCount() == 1) {
            indicator.setVisibility(View.GONE);
        }
    }

    /**
     * The style passed to the loader is the session's merge of the menu's own style, which may be
     * null.
     */
    private void loadBackground() {
        JSONObject style = AppSession.getInstance().getMergedStyle(menuJson.optJSONObject("style"));

        ImageView backgroundImage = (ImageView) findViewById(R.id.backgroundImage);
        ViewStyler.loadBackgroundImage(backgroundImage, style);
    }

    /**
     * The support action bar is registered with the session before being coloured, then every
     * progress indicator is hidden and the bar shown.
     */
    private void finishLoading() {
        AppSession.getInstance().setActionBar(getSupportActionBar(), this);
        AppSession.getInstance().applyActionBarColor();

        setSupportProgressBarVisibility(false);
        setProgressBarVisibility(false);
        setProgressBarIndeterminateVisibility(false);
        setSupportProgressBarIndeterminateVisibility(false);
        getSupportActionBar().show();
    }

    /**
     * With a current module in the session, its fragment replaces the tile content and goes on the
     * back stack, so Back returns to the tiles.
     */
    private void showFirstFragment() {
        int module = AppSession.getInstance().getCurrentModule();
        if (module != -1) {
            Fragment fragment;
            try {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                fragment = ModuleFactory.getInstance().createModule(AppConfig.getModule(module));
                ft.replace(R.id.tileMenuContent, fragment);
                ft.addToBackStack("asdfasdffs");

                ft.commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only list fragments are handled, and module 0 first pops one back stack entry. A JSON error
     * leaves moduleJson null, which is still passed to setData.
     */
    @Override
    public void showFragment(Fragment fragment, int module) {
        if (fragment instanceof ListModuleFragment) {
            if (module == 0) {
                getSupportFragmentManager().popBackStack();
            }
            JSONObject moduleJson;
            try {
                JSONArray items = menuJson.getJSONArray("data");
                // Null if selectedTile is -1 or out of range; the module config is read all the same.
                JSONObject item = items.optJSONObject(selectedTile);
                moduleJson = AppConfig.getModule(module);
            } catch (JSONException e) {
                moduleJson = null;
                e.printStackTrace();
            }
            ((ListModuleFragment) fragment).setData(moduleJson, "listViewA");
        }
    }

    /**
     * Rebuilds only while the back stack is empty; with a fragment shown the current menu is left
     * as it is.
     */
    public void populateMenu(Menu menu) {

        if (menu == null) return;

        if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            menu.clear();
        } else {
            // dont disturb menu
            return;
        }

        if (menuJson != null) {
            try {
                // Buttons come from the app config, not menuJson. A bad entry ends the loop
                // through the catch, but the logout item is still added after it.
                JSONObject app = AppSession.getInstance().getConfig().getJSONObject("app");
                if (app.has("titleBarButtons")) {
                    JSONArray titleButtons = AppSession.getInstance().getConfig().getJSONObject("app").getJSONArray("titleBarButtons");
                    for (int i = 0; i < titleButtons.length(); i++) {
                        addTitleButton(menu, titleButtons.getJSONObject(i), 0);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        addLogoutItem(menu);
    }

    /**
     * A missing icon.src throws before any item is added. The item starts with the app name and a
     * stock info icon, and the image loader fetches the icon URL into a throwaway view, calling
     * MenuIconLoadListener with this item.
     */
    public void addTitleButton(Menu menu, JSONObject json,int index) throws JSONException {
        String iconUrl = json.getJSONObject("icon").getString("src");

        MenuItem menuItem = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.app_name).setIcon(android.R.drawable.ic_menu_info_details);
        menuItem.setOnMenuItemClickListener(new OnTapMenuItemListener(this, json));
        MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

        ImageLoader.getInstance().displayImage(iconUrl, new ImageView(this), AppSession.IMAGE_OPTIONS, new MenuIconLoadListener(this, menuItem));
    }

    /**
     * fillTiles is true when options exist without the key and false when options are absent. An
     * error after the type check still rebuilds the pager with fillTiles false, using whatever
     * menuJson is set; the layout chosen in onCreate is kept.
     */
    @Override
    public void onResult(JSONObject json) {
        boolean filltiles = false;
        try {
            if (NavigationHelper.loadModuleIfChanged(menuJson.optString("type"), json)) {
                return;
            }
            menuJson = AppConfig.findModule(json, json.getJSONObject("app").getLong("navigation"));
            JSONObject options = menuJson.optJSONObject("options");
            filltiles = options != null ? options.optBoolean("fillTiles", true) : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        setupPager(false, filltiles);
    }

    /**
     * The logout entry goes in the overflow and only exists while a user is active.
     */
    public void addLogoutItem(Menu menu) {
        if (UserStore.hasActiveUser()) {
            MenuItem menuItem = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.action_logout);
            menuItem.setOnMenuItemClickListener(new GridMenuItemClickListener(this));
            MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_NEVER);
        }
    }

    @Override
    public void onComplete() {
        NavigationHelper.startClearedActivity(this, MainActivity.class);
    }

    public Menu getOptionsMenu() {
        return optionsMenu;
    }

    /**
     * The title comes from app/title in the session config, else the app name string.
     */
    public void resetTitle() {
        AppSession.getInstance().setActionBar(getSupportActionBar(), this);

        String title = AppConfig.getValueAtPath(AppSession.getInstance().getConfig(), "app/title");

        if (title != null) {
            AppSession.getInstance().setActionBarTitle(title);
        } else {
            title = getString(R.string.app_name);
            AppSession.getInstance().setActionBarTitle(title);
        }
    }

    /**
     * After default back handling, an empty back stack means the tiles show again, so title and
     * menu are rebuilt; optionsMenu is null until onCreateOptionsMenu, which populateMenu handles
     * by returning.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            resetTitle();
            populateMenu(getOptionsMenu());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewStyler.initImageLoader(this);

        // Requested before setContentView, as the platform requires.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        if (savedInstanceState != null) {
            // copy bundle data
            try {
                AppSession.getInstance().restoreState(savedInstanceState, this);
                menuJson = new JSONObject(savedInstanceState.getString("localjson"));
                AppSession.getInstance().setActionBarTitle(savedInstanceState.getString("title"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Uses the current module restored just above, when recreating, to open its fragment over
        // the tiles.
        showFirstFragment();

        try {
            // The json extra replaces any restored menuJson; if it cannot be parsed the restored
            // value, or null, remains.
            menuJson = new JSONObject(getIntent().getExtras().getString("json"));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        boolean filltiles = false;
        JSONObject options = menuJson.optJSONObject("options");
        if (options != null) {
            filltiles = options.optBoolean("fillTiles", true);
        }

        // fillTiles picks the linear layout, whose pager height setupPager then sets from the tile
        // size.
        if (filltiles) {
            setContentView(R.layout.gridtilemenulinearlayout);
        } else {
            setContentView(R.layout.gridtilemenu);
        }

        setupPager(true, filltiles);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so onBackPressed can repopulate the menu later.
        optionsMenu = menu;
        populateMenu(menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalyticsTracker.shutdown();
    }

    /**
     * Re-registers this activity's action bar with the session each time it returns to the front.
     */
    @Override
    public void onResume() {
        super.onResume();

        AppSession.getInstance().setActionBar(getSupportActionBar(), this);
        resetTitle();
    }

    /**
     * Stores the menu JSON under the localjson key onCreate reads back; menuJson must be non-null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppSession.getInstance().saveState(outState);
        outState.putString("localjson", menuJson.toString());
    }
}
