/*
 * Sends a tap on a JSON item to the OnTap handler named by the item's "action.type". It falls back
 * to the module handler when there is no action or no type. The shared instance is built once with
 * five handlers, and registerHandler adds handlers or replaces them. handle passes the whole json,
 * not just the action, to the handler along with fm, context and containerId.
 */
package com.quarerex.majordomo.converter;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.quarerex.majordomo.converter.ontap.ExternalLinkAction;
import com.quarerex.majordomo.converter.ontap.ModalActivityAction;
import com.quarerex.majordomo.converter.ontap.ModuleFragmentAction;
import com.quarerex.majordomo.converter.ontap.OnTap;
import com.quarerex.majordomo.converter.ontap.PopupOnTap;
import com.quarerex.majordomo.converter.ontap.YoutubeAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OnTapFactory {

    private static final String MODULE_TYPE = "module";
    private static final String EXTERNAL_TYPE = "external";
    private static final String YOUTUBE_TYPE = "youtube";
    private static final String SHOW_MODAL_TYPE = "showModal";
    /**
     * These keys are compared with the "type" inside the item's "action" object.
     */
    private final static String POPUP_TYPE = "popup";

    private static OnTapFactory instance = null;
    private Map handlers;

    private OnTapFactory() {
        handlers = new HashMap();
    }

    public static OnTapFactory getInstance() {
        if (instance == null) {
            instance = new OnTapFactory();
            instance.registerHandler(MODULE_TYPE, new ModuleFragmentAction());
            instance.registerHandler(EXTERNAL_TYPE, new ExternalLinkAction());
            instance.registerHandler(YOUTUBE_TYPE, new YoutubeAction());
            instance.registerHandler(SHOW_MODAL_TYPE, new ModalActivityAction());
            instance.registerHandler(POPUP_TYPE, new PopupOnTap());

        }
        return instance;
    }

    /**
     * Registering a key again replaces the earlier handler.
     */
    public void registerHandler(String type, OnTap onTap) {
        this.handlers.put(type, onTap);
    }

    /**
     * Example: {"action": {"type": "external"}} goes to ExternalLinkAction, while {"action": {}}
     * goes to ModuleFragmentAction. A null json also takes the module path, and the handler
     * receives null.
     */
    public void handle(JSONObject json, FragmentManager fm, Context context, int containerId) {
        String actionTypeString = null;
        // optJSONObject returns null when "action" is absent or is not an object, so both cases
        // skip the type lookup.
        if (json != null && json.optJSONObject("action") != null) {
            try {
                // An absent "type" gives null, so the module fallback runs.
                actionTypeString = json.optJSONObject("action").optString("type", null);

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
        // Any non-null type that is not registered looks up null and then throws
        // NullPointerException.
        if (actionTypeString != null) {
            ((OnTap) this.handlers.get(actionTypeString)).execute(json, fm, context, containerId);
        } else {
            ((OnTap) this.handlers.get(MODULE_TYPE)).execute(json, fm, context, containerId);
        }
    }
}
