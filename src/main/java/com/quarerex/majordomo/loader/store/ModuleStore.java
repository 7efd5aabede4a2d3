package com.quarerex.majordomo.loader.store;

import com.quarerex.majordomo.support.Logger;
import com.quarerex.majordomo.support.WebUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps a process-wide, ordered list of module data sources built from module config JSON.
 * registerModule appends entries, findLatestValid searches from newest to oldest, and removeLast
 * pops the newest. The list is a synchronized wrapper, so individual calls lock, but a sequence of
 * calls does not.
 */
public class ModuleStore {
	
	private static final String tag = ModuleStore.class.getSimpleName();

	private static ModuleStore instance;
	private List<ModuleSource> modules = Collections.synchronizedList(new ArrayList<ModuleSource>());
	
	public static ModuleStore getInstance() {
		if (null == instance) {
			instance = new ModuleStore();
		}
		return instance;
	}

	private void addModule(ModuleSource module) {
		if(null != module) {
			modules.add(module);			
		}
	}

	/**
	 * A config missing "id" or "options" throws, so only a debug message is logged. A module
	 * without "dataSource" is skipped entirely. A "dataSource" that is not an object still
	 * registers the module, with a null URL and UNKNOWN format.
	 */
	public void registerModule(JSONObject config) {
		if (null != config) {
			try {
				String id = config.getString("id");
				JSONObject options = config.getJSONObject("options");
				if (options.has("dataSource")) {
				    ModuleSource store = new ModuleSource(id);
				    JSONObject dsConfig = options.optJSONObject("dataSource");
				    if (null != dsConfig) {
    				    // optString returns "" for a missing key, so absent fields become empty
    				    // strings rather than null.
    				    String format = dsConfig.optString("dataType");
    					String url = dsConfig.optString("url");
    					store.setFormat(format);
    					store.setUrl(url);
				    }
				    addModule(store);
				}
			} catch (JSONException e) {
				Logger.debug(tag, "Module " + config.optString("id") + " could not be added to the data store");
			}
		}
	}

	public int size() {
		return modules.size();
	}

	public ModuleSource findLatestValid() {
	    ModuleSource result = null;
	    
	    // Walking backwards returns the most recently registered entry whose URL passes
	    // validation, skipping newer entries with missing or invalid URLs.
	    for (int i = modules.size() - 1; i >= 0; i--) {
	        ModuleSource current = modules.get(i);
	        if (current.hasUrl() && WebUtils.isValidUrl(current.getUrl())) {
	            result = current;
	            break;
	        }
	    }
	    
	    return result;
	}

    public ModuleSource removeLast() {
        ModuleSource last = null;
        
        if (!modules.isEmpty()) {
            last = modules.get(modules.size() - 1);
            modules.remove(modules.size() - 1);
        }
        
        return last;
    }
}
