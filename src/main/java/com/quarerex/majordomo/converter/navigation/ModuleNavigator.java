/*
 * Contract for opening a navigation screen from config JSON, module id and a clear flag.
 */
package com.quarerex.majordomo.converter.navigation;

import org.json.JSONObject;

public interface ModuleNavigator {
    public void launch(JSONObject json,int moduleId,boolean clearall);
}
