/*
 * Single-method callback that receives a result as a JSON object.
 */
package com.quarerex.majordomo.converter.modules;

import org.json.JSONObject;

public interface JsonCallback {
    public void onResult(JSONObject json);
}
