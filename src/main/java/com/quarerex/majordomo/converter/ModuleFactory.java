/*
 * Builds the Fragment for a navigation item from its "type" string and supplies display titles for
 * those types. getInstance creates the shared instance once and fills two maps: modules, from type
 * to ModuleFragmentFactory, and titles, from type to label. createModule first checks whether the
 * item needs a login while no user is active. If so, it returns a login fragment built from the
 * configured login module and stores the item's id there. Otherwise it hands the item to the
 * registered factory. getTitle falls back to "Unknown".
 */
package com.quarerex.majordomo.converter;

import android.support.v4.app.Fragment;

import com.quarerex.majordomo.converter.modules.EventFragmentFactory;
import com.quarerex.majordomo.converter.modules.FeedFragmentFactory;
import com.quarerex.majordomo.converter.modules.FlickrFragmentFactory;
import com.quarerex.majordomo.converter.modules.GalleryFragmentFactory;
import com.quarerex.majordomo.converter.modules.ImageFragmentFactory;
import com.quarerex.majordomo.converter.modules.ListFragmentFactory;
import com.quarerex.majordomo.converter.modules.MDLogin;
import com.quarerex.majordomo.converter.modules.MapFragmentFactory;
import com.quarerex.majordomo.converter.modules.ModuleFragmentFactory;
import com.quarerex.majordomo.converter.modules.StyledModuleFactory;
import com.quarerex.majordomo.converter.modules.TextModuleFactory;
import com.quarerex.majordomo.converter.modules.TwitterListFragmentFactory;
import com.quarerex.majordomo.converter.modules.WebViewFragmentFactory;
import com.quarerex.majordomo.converter.modules.YouTubeListFragmentFactory;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.support.AppConfig;
import com.quarerex.majordomo.login.UserStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuleFactory {
    /**
     * Keys matched against a navigation item's "type" field. A type is creatable only once a
     * factory is registered for it.
     */
    public static final String MAP_TYPE = "map";
    public static final String GALLERY_TYPE = "gallery";
    public static final String LIST_VIEW_A_TYPE = "listViewA";
    public static final String WIKI_LIST_TYPE = "wikiListView";
    public static final String IMAGE_VIEW_TYPE = "imageView";
    public static final String RSS_TYPE = "rss";
    public static final String WEB_VIEW_TYPE = "webView";
    public static final String SCROLL_VIEW_TYPE = "scrollView";
    public static final String BASIC_PAGE_TYPE = "basicPage";
    public static final String EVENT_TYPE = "event";
    public static final String FACEBOOK_TYPE = "facebook";
    public static final String TWITTER_TYPE = "twitter";
    public static final String LIST_VIEW_TYPE = "listView";
    public static final String LOGIN_TYPE = "login";
    public static final String FLICKR_TYPE = "flickr";
    public static final String YOUTUBE_CHANNEL_TYPE = "youtubeChannel";

    /**
     * Labels returned by getTitle. LIST_LABEL and LIST_TITLE hold the same text, and only
     * LIST_LABEL is registered.
     */
    public static final String MAP_TITLE = "Map";
    public static final String GALLERY_TITLE = "Gallery";
    public static final String LIST_LABEL = "List";
    public static final String WIKI_LIST_TITLE = "Wiki list";
    public static final String IMAGE_TITLE = "Image";
    public static final String RSS_TITLE = "Rss feed";
    public static final String WEB_CONTENT_TITLE = "Web content";
    public static final String SCROLL_PAGE_TITLE = "Scroll page";
    public static final String BASIC_PAGE_TITLE = "Basic page";
    public static final String EVENT_PAGE_TITLE = "Event page";
    public static final String FACEBOOK_PAGE_TITLE = "Facebook page";
    public static final String TWITTER_PAGE_TITLE = "Twitter page";
    public static final String LIST_TITLE = "List";
    public static final String LOGIN_TITLE = "Login";
    public static final String FLICKR_PAGE_TITLE = "Flickr page";
    public static final String YOUTUBE_CHANNEL_TITLE = "Youtube channel";
    /**
     * Returned by getTitle for any type without a registered title, including null.
     */
    public static final String UNKNOWN_TITLE = "Unknown";


    private static ModuleFactory instance = null;
    /**
     * Both maps are filled in getInstance. registerModule is public and can add modules later, but
     * registerTitle is private, so titles are fixed after setup.
     */
    private Map modules;
    private Map titles;

    private ModuleFactory() {
        modules = new HashMap();
        titles = new HashMap();
    }

    public static ModuleFactory getInstance() {
        if (instance == null) {
            instance = new ModuleFactory();
            instance.registerModule(WEB_VIEW_TYPE, new WebViewFragmentFactory());
            instance.registerModule(MAP_TYPE, new MapFragmentFactory());
            instance.registerModule(GALLERY_TYPE, new GalleryFragmentFactory());
            // LIST_VIEW_TYPE and WIKI_LIST_TYPE each get their own ListFragmentFactory instance.
            // createModule passes the type string to createFragment, which is the only place these
            // shared factories learn the type.
            instance.registerModule(LIST_VIEW_TYPE, new ListFragmentFactory());
            instance.registerModule(WIKI_LIST_TYPE, new ListFragmentFactory());
            instance.registerModule(IMAGE_VIEW_TYPE, new ImageFragmentFactory());
            // "rss" is the same list, so it shares ListFragmentFactory too.
            instance.registerModule(RSS_TYPE, new ListFragmentFactory());
            instance.registerModule(SCROLL_VIEW_TYPE, new TextModuleFactory());
            instance.registerModule(BASIC_PAGE_TYPE, new StyledModuleFactory());
            instance.registerModule(EVENT_TYPE, new EventFragmentFactory());
            instance.registerModule(FACEBOOK_TYPE, new FeedFragmentFactory());
            instance.registerModule(TWITTER_TYPE, new TwitterListFragmentFactory());
            // The same class that createModule calls directly when the login check fires.
            instance.registerModule(LOGIN_TYPE, new MDLogin());
            instance.registerModule(FLICKR_TYPE, new FlickrFragmentFactory());
            instance.registerModule(YOUTUBE_CHANNEL_TYPE, new YouTubeListFragmentFactory());

            instance.registerTitle(WEB_VIEW_TYPE, WEB_CONTENT_TITLE);
            instance.registerTitle(MAP_TYPE, MAP_TITLE);
            instance.registerTitle(GALLERY_TYPE, GALLERY_TITLE);
            instance.registerTitle(LIST_VIEW_TYPE, LIST_LABEL);
            instance.registerTitle(WIKI_LIST_TYPE, WIKI_LIST_TITLE);
            instance.registerTitle(IMAGE_VIEW_TYPE, IMAGE_TITLE);
            instance.registerTitle(RSS_TYPE, RSS_TITLE);
            instance.registerTitle(SCROLL_VIEW_TYPE, SCROLL_PAGE_TITLE);
            instance.registerTitle(BASIC_PAGE_TYPE, BASIC_PAGE_TITLE);
            instance.registerTitle(EVENT_TYPE, EVENT_PAGE_TITLE);
            instance.registerTitle(FACEBOOK_TYPE, FACEBOOK_PAGE_TITLE);
            instance.registerTitle(TWITTER_TYPE, TWITTER_PAGE_TITLE);
            instance.registerTitle(LOGIN_TYPE, LOGIN_TITLE);
            instance.registerTitle(WIKI_LIST_TYPE, WIKI_LIST_TITLE);
            instance.registerTitle(FLICKR_TYPE, FLICKR_PAGE_TITLE);
            instance.registerTitle(YOUTUBE_CHANNEL_TYPE, YOUTUBE_CHANNEL_TITLE);
        }
        return instance;
    }

    private void registerTitle(String type, String title) {
        titles.put(type, title);
    }

    /**
     * Returns null for a null item or a type with no factory. Throws JSONException when "type" is
     * missing, and in the login branch also when "id" or the login module's "onSuccess" object is
     * missing.
     */
    public Fragment createModule(JSONObject moduleNavigationItem)
            throws JSONException {
        String type = null;
        if (moduleNavigationItem != null) {
            type = moduleNavigationItem.getString("type");
            // Both conditions must hold: AppConfig marks the item as needing a login and UserStore
            // has no active user. The requested module itself is then not built.
            if (AppConfig.requiresLogin(moduleNavigationItem) && !UserStore.hasActiveUser()) {
                // Going through toString and new JSONObject gives a separate object, so the put
                // below changes only this copy and not the config AppConfig returned.
                String s = AppConfig.getModule(AppSession.getInstance().getLoginModule()).toString();

                JSONObject moduleAsJson = new JSONObject(s);
                // Keeps the existing onSuccess keys and adds the gated item's id. For an item with
                // id 12, onSuccess gains "module": 12.
                moduleAsJson.getJSONObject("onSuccess").put("module", moduleNavigationItem.getInt("id"));
                // The requested item's type is passed, not "login".
                return new MDLogin().createFragment(moduleAsJson, type);
            }

            if (modules.containsKey(type))
                return ((ModuleFragmentFactory) modules.get(type)).createFragment(
                        moduleNavigationItem, type);
        }
        return null;
    }

    /**
     * Example: getTitle("map") returns "Map", while an unregistered type or null returns
     * "Unknown".
     */
    public String getTitle(String type) {
        String title = (String) titles.get(type);
        if (title != null)
            return title;
        else
            return UNKNOWN_TITLE;
    }

    /**
     * Replaces any factory under the same type. No title is added, so a new type gets "Unknown"
     * from getTitle.
     */
    public void registerModule(String type, ModuleFragmentFactory moduleFragmentFactory) {
        modules.put(type, moduleFragmentFactory);

    }
}
