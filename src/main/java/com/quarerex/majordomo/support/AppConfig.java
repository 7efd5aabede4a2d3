/*
 * Loads, caches and queries the app's JSON configuration. loadConfig runs resolveConfig to choose
 * a config from the received text, the content cache or the bundled raw resource, stores the
 * result in AppSession, and compares its MD5 with the one kept in default SharedPreferences to
 * report whether it changed. Partial updates are laid over the cached config through
 * mergeConfigStrings and overlayConfig. Other helpers read modules, titles and types by numeric id
 * from the "modules" object of the session config, so that config must be set first. They also
 * merge JSON objects in different ways: mergeJson and overlayConfig change their first argument,
 * while mergeKeys and mergeModules work on a copy of it.
 */
package com.quarerex.majordomo.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Pair;

import com.quarerex.ais.R;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.core.CacheKeys;
import com.quarerex.majordomo.core.ContentCache;
import com.quarerex.majordomo.network.RequestHelper;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {

	// App
	public static final String KEY_APP = "app";

	//App
	public static final String KEY_MODULES = "modules";
	public static final String KEY_START_MODULE = "startModule";
	public static final String KEY_NAVIGATION = "navigation";
	public static final String KEY_LOGIN = "login";
	//Modules
	public static final String KEY_ID = "id";
	public static final String KEY_TYPE = "type";
	public static final String KEY_TITLE = "title";
	public static final String KEY_OPTIONS = "options";
	//Options
	public static final String KEY_REQUIRE_LOGIN = "requireLogin";
	//Preferences
	public static final String KEY_CHECKSUM = "MD5heckSum";

	/**
	 * configUrl is passed to resolveConfig as the config text itself. The returned Pair holds the
	 * resolved JSONObject and a Boolean that is true when its checksum differs from the stored
	 * one.
	 */
	public static Pair loadConfig(String configUrl, Context ctx, String lastUpdate){	
		JSONObject config = resolveConfig(configUrl, lastUpdate);
		String md5 = computeChecksum(config);

		//Apply config
		AppSession.getInstance().setConfig(config);			

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppSession
				.getInstance().getContext());

		boolean configOutdated;

		String prevMD5 = prefs
				.getString(KEY_CHECKSUM, "");
		// Matching checksums mean the same serialized config as last time. Otherwise the new
		// checksum is written with a synchronous commit before the config is reported as outdated,
		// so the next load with the same config reports false.
		if (prevMD5.contentEquals(md5)) {
			configOutdated = false;
		} else {
			SharedPreferences.Editor editor = prefs.edit();

			editor.putString(KEY_CHECKSUM, md5);
			editor.commit();
			configOutdated = true;

		}
		return new Pair(config, configOutdated);
	}
	
	public static String getModuleTitle(Long id){
		String title = "";
		try {
			title = AppSession.getInstance().getConfig().getJSONObject(KEY_MODULES).getJSONObject(String.valueOf(id)).getString(KEY_TITLE);
		} catch (JSONException e) {
		}
		return title;
	}
	
	/**
	 * Get value from json with path
	 */
	public static String getValueAtPath(JSONObject json, String path){
		// Walks "/"-separated keys through nested objects: {"a":{"b":5}} with "a/b" gives "5". A
		// null json, a missing key or a non-object in the middle of the path gives null.
		String result = null;
		JSONObject nodeJson = json;
		if(nodeJson != null){
			String[] nodes = path.split("/");

			for(int i = 0; i < nodes.length; i++){
				
				//If last item, just return string value
				if(i == nodes.length - 1){
					if(nodeJson.has(nodes[i])){
						result = nodeJson.optString(nodes[i]);
					} else {
						result = null;
					}
					break;
				} else {
					// If not last item, continue to traverse tree 
					nodeJson = nodeJson.optJSONObject(nodes[i]);
					if(nodeJson == null){
						break;
					}
				}
				
				
			}
			
		}
		return result;
	}

	public static JSONObject getModule(long id){
		JSONObject module = null;
		try {
			module = AppSession.getInstance().getConfig().getJSONObject(KEY_MODULES).getJSONObject(id + "");
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return module;
	}
		
	/**
	 * Picks the config in this order: the received text, if it looks like JSON; otherwise the
	 * cached CONFIG content with R.raw.main passed along; then the bundled raw resource. If
	 * nothing parses, the app exits.
	 */
	public static JSONObject resolveConfig(String configStr, String lastUpdate){
		JSONObject resolvedConfig = null;
		
		//Save recently received config file
		if(configStr == null 
            || configStr.length() <= 0 
            || !isJson(configStr)){
		    // Empty, null or non-JSON-looking input is ignored, and nothing is written to the
		    // cache or the last-update values.
		    configStr = ContentCache.getCachedContent(CacheKeys.CONFIG, R.raw.main);
		} else {

			
			// When the navigation module requires login, the received config is neither cached nor
			// merged but is still parsed and used below; missing keys count as not requiring
			// login.
			if (!requiresLoginFromJson(configStr)) {

				
    			String prevLastUpdate = ContentCache.getLastUpdate();

    			//Merge previous config file with modifications (partial)
    			if(RequestHelper.isPartial() == true 
    				&& prevLastUpdate != null && !prevLastUpdate.isEmpty()){
    				// A partial response holds only changes, so it is laid over the cached full
    				// config, and the merged text is what gets cached.
    				String cachedUpdate = ContentCache.getCachedContent(CacheKeys.CONFIG, 0);
    				resolvedConfig = mergeConfigStrings(cachedUpdate, configStr);
    				configStr = resolvedConfig.toString();
    			} else {
    				// Without a usable previous update, the last-modified value is cleared before
    				// it is set to lastUpdate two lines down.
    				RequestHelper.setLastModified("");
    			}
                // Records the new update stamp both in the cache and in RequestHelper.
                ContentCache.setLastUpdate(lastUpdate);
    			RequestHelper.setLastModified(lastUpdate);

    			ContentCache.putCachedJson(CacheKeys.CONFIG,
                        configStr);
    			
			}
		}
		
		if(resolvedConfig == null){
			// Runs when no merge took place, whether the text came from the cache, needed login or
			// was a full update.
			resolvedConfig = parseJson(configStr);
		}
		
		
		// Fall back to the bundled config
		if (resolvedConfig == null) {
			ViewStyler.showToast("fallback");
			// The first argument is null here, unlike the CONFIG key used above.
			resolvedConfig = parseJson(ContentCache.getCachedContent(null,R.raw.main));
			if(resolvedConfig == null){
				ViewStyler.showToast("Unable to start app");
			    System.exit(0);
			}
		}
		
		
		//Lastly remove 'lastUpdate'
		resolvedConfig.remove("lastUpdate");
		
		return resolvedConfig;
	}
	
	public static JSONObject findModule(JSONObject config, long id){
		
		JSONObject moduleJson = null;
		try {
			moduleJson = config.getJSONObject(KEY_MODULES).getJSONObject(id + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return moduleJson;
	}
	
	/**
	 * Merges two JSONObject's recursively where the properties
	 * of json2 overrides any existing properties
	 */
	public static JSONObject mergeJson(JSONObject json1, JSONObject json2){
		// Changes and returns json1; a null json1 gives null and a null json2 returns json1
		// untouched. Keys only in json2 are added, nested objects are merged recursively, arrays
		// are appended ([1,2] with [3] becomes [1,2,3]), and any other value is replaced.
		JSONObject result = null;
		
		if(json1 == null){
		} else if(json2 == null) {
			result = json1;
		} else {
			//Merge two objects
			result = json1;
			
			Iterator<String> nameItar = json2.keys();
		     
		      //Loop through each JSONObject key
		      while(nameItar.hasNext())
		      {
		        String key = nameItar.next();
		        try {
					if(!json1.has(key)){
						json1.put(key, json2.get(key));
					} else if(json2.get(key) instanceof JSONObject){
						mergeJson(json1.getJSONObject(key), json2.getJSONObject(key));
					} else if(json2.get(key) instanceof JSONArray){
		              JSONArray fromJSONArray = json2.getJSONArray(key);
		              JSONArray toJSONArray = json1.getJSONArray(key);
		              //JSONObject exists in both json1 and json2,
		              //Loop through each JSONObject in the JSONArray
		              for (int j = 0 ; j < fromJSONArray.length() ; j++){
		                //add each element of the from JSONARRAY to toJSONARRAY
		                toJSONArray.put(fromJSONArray.get(j));
		              }
					} else {
						json1.put(key, json2.get(key));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		        
		      }
		}
		return result;
	}
	
	/**
	 * Checks whether a string looks like a json object or array
	 */
	public static boolean isJson(String jstr){
		// Looks only at the first and last characters, so "{ bad }" passes and text with leading
		// spaces fails; the real parse is left to parseJson.
		return (jstr != null && ((jstr.startsWith("[") && jstr.endsWith("]")) || (jstr.startsWith("{") && jstr.endsWith("}"))) );
	}
	
	/**
	 * Checks if module requires login
	 */
	public static boolean requiresLogin(JSONObject json){
		boolean requireLogin = false;
		try {
			// Reads options.requireLogin; a missing key or a non-boolean value gives false.
			requireLogin = json.getJSONObject(KEY_OPTIONS).getBoolean(KEY_REQUIRE_LOGIN);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return requireLogin;
	}
	
	public static String getModuleType(Long id){
		String type = "";
		try {
			type = AppSession.getInstance().getConfig().getJSONObject(KEY_MODULES).getJSONObject(String.valueOf(id)).getString("type");
		} catch (JSONException e) {
		}
		return type;
	}
	
	public static String saveModule(JSONObject module){
		JSONObject config = AppSession.getInstance().getConfig();
		try {
			String moduleId = module.getString("id");
			// Adds or replaces the module in the live session config under its "id" string; a
			// module without an id is left out.
			config.getJSONObject(KEY_MODULES).put(moduleId, module);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static JSONObject parseJson(String json){
		JSONObject result = null;
		
	      try {
			result = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	private static JSONObject mergeConfigStrings(String oldStr, String newStr){
		JSONObject oldConfig = parseJson(oldStr);
		JSONObject newConfig = parseJson(newStr);
		// If the old text doesn't parse, overlayConfig returns the new config alone.
		return overlayConfig(oldConfig, newConfig);
	}
	
	public static JSONObject optJsonObject(JSONObject json, String key){
		return json.optJSONObject(key);
	}
	
	/**
	 * Merges two JSONObject's overlaying second object attributes on top of first object. (only one level deep for now)
	 * @throws JSONException
	 */
	public static JSONObject mergeKeys(JSONObject json1, JSONObject json2) throws JSONException{
		JSONObject result = null;
		if(json1 == null){
			result = new JSONObject();
		} else {
			// The toString round trip gives a copy of json1 so it stays untouched. Only top-level
			// keys of json2 overwrite: {"a":1,"b":{"x":1}} with {"b":{"y":2}} gives
			// {"a":1,"b":{"y":2}}.
			result = new JSONObject(json1.toString());
		}
		
		if(json2 != null && json2.names() != null){
			for(int i = 0; i < json2.names().length(); i++){
				String name = json2.names().get(i).toString();
				result.put(name, json2.get(name));
			}
		}
		
		return result;
	}
	
	public static JSONObject getNavigationModule(JSONObject configJson){
		JSONObject navigationModule = null;
		try {
			if(configJson.has(KEY_APP) && configJson.getJSONObject(KEY_APP).has(KEY_NAVIGATION)){
				// app.navigation holds a module id, which is looked up as a string key under
				// "modules"; a missing app or navigation key returns null without an exception.
				navigationModule = configJson.getJSONObject(KEY_MODULES).getJSONObject(configJson.getJSONObject(KEY_APP).getInt(KEY_NAVIGATION) + "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return navigationModule;
	}
	
	/**
	 * Merges the modules of two JSONObject's overlaying second object modules on top of first object. (only one level deep for now)
	 * @throws JSONException
	 */
	public static JSONObject mergeModules(JSONObject json1, JSONObject json2) throws JSONException{
		
		JSONObject result = null;
		if(json1 == null){
			result = new JSONObject();
		} else {
			result = new JSONObject(json1.toString());
		}
		JSONObject modules1 = result.optJSONObject(KEY_MODULES);
		// json2 must not be null. Only its "modules" entries are used, and each module id in it
		// replaces the whole module of the same id.
		JSONObject modules2 = json2.optJSONObject(KEY_MODULES);
		
		if(modules1 == null && modules2 != null){
			modules1 = modules2;
		} else if(modules1 != null && modules2 != null && modules2.names() != null){
			for(int i = 0; i < modules2.names().length(); i++){
				String name = modules2.names().get(i).toString();
				modules1.put(name, modules2.get(name));
			}
		}
		
		// When neither side has modules, this puts null, which in org.json removes the key.
		result.put(KEY_MODULES, modules1);
		
		return result;
	}
	
	private static boolean requiresLoginFromJson(String json){
		
		boolean requireLogin = false;
		JSONObject config = null;
		try {
			config = new JSONObject(json);
			// Any missing app, navigation, module or option key is caught, and login counts as not
			// required.
			long navigationModuleId = config.getJSONObject(KEY_APP).getLong(KEY_NAVIGATION);

			JSONObject navModuleJson = config.getJSONObject(KEY_MODULES).getJSONObject(navigationModuleId + "");
			requireLogin = navModuleJson.getJSONObject("options").getBoolean("requireLogin");

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return requireLogin;
	}
	
	private static String computeChecksum(JSONObject json){
		String md5 = "";
		try {
			byte[] bytesOfMessage = json.toString().getBytes("UTF-8");

			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digestedBytes = md.digest(bytesOfMessage);
			// The raw digest bytes are decoded with the platform charset rather than turned into
			// hex, so the value is only fit for comparing with a value made the same way.
			md5 = new String(digestedBytes);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		return md5;
	}
	
	/**
	 * Overlays the second json on top of the first
	 * @return merged json
	 */
	public static JSONObject overlayConfig(JSONObject json1, JSONObject json2){
		JSONObject modifierJson = json2;
		// Changes and returns json1; a null json2 returns json1, and a null json1 returns json2.
		JSONObject targetJson = json1;
	        JSONObject merged = targetJson;
	        if 	(modifierJson != null) {
	            if (targetJson == null) {
	                merged = modifierJson;
	            } else {
	            	merged = targetJson;

	                 Iterator<String> keys = modifierJson.keys();
	                 while (keys.hasNext()) {
	                    String key = keys.next();
	                    try {
	                    	
	                    	//Recursively overlay
	                    	if (key.equals(KEY_MODULES) || key.equals(KEY_APP)) {
	                    		// Only "modules" and "app" are merged one level deeper, so each
	                    		// module id inside is replaced whole: old {"1":A,"2":B} overlaid
	                    		// with {"2":C} gives {"1":A,"2":C}.
	                    		AppConfig.overlayConfig(merged.getJSONObject(key),modifierJson.getJSONObject(key));
                            }
	                         else {
	                             //Replace value
		                         merged.remove(key);
		                         if(!modifierJson.isNull(key)){
		                        	 merged.put(key, modifierJson.get(key));
		                         }
	                         }
	                 } catch (JSONException e) {
	                         e.printStackTrace();
	                 }
	             }
	        }
	    }
	    return merged;
	}
}
