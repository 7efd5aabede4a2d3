/*
 * Turns a JSON element description into an Android View. It looks up the element's "type" in a map
 * of Element creators and hands the item to the match. The shared instance is built on the first
 * getInstance call, which registers six creators under the public type constants. registerElement
 * can add creators or replace them later. createView returns null for a type with no creator or a
 * missing "type".
 */
package com.quarerex.majordomo.converter;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.quarerex.majordomo.converter.elements.ButtonElement;
import com.quarerex.majordomo.converter.elements.Element;
import com.quarerex.majordomo.converter.elements.FormWebElement;
import com.quarerex.majordomo.converter.elements.MDImageElement;
import com.quarerex.majordomo.converter.elements.TextElement;
import com.quarerex.majordomo.converter.elements.VideoElement;
import com.quarerex.majordomo.converter.elements.WebElement;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ElementFactory {

    // create and register coverters for these element types:
    public static final String LABEL_TYPE = "label";
    public static final String YOUTUBE_TYPE = "youtube";

    public static final String FORM_TYPE = "form";
    public static final String BUTTON_TYPE = "button";
    public static final String IMAGE_TYPE = "image";
    public static final String WEBVIEW_TYPE = "webView";
    private static ElementFactory instance = null;
    private Map elements;

    private ElementFactory() {
        elements = new HashMap();
    }

    public static ElementFactory getInstance() {
        if (instance == null) {
            instance = new ElementFactory();

            instance.registerElement(LABEL_TYPE, new TextElement());
            instance.registerElement(YOUTUBE_TYPE, new VideoElement());
            instance.registerElement(FORM_TYPE, new FormWebElement());
            instance.registerElement(BUTTON_TYPE, new ButtonElement());
            instance.registerElement(IMAGE_TYPE, new MDImageElement());
            instance.registerElement(WEBVIEW_TYPE, new WebElement());
        }
        return instance;
    }

    public View createView(JSONObject item, Activity activity, FragmentManager fm, int containerId) {

        try {
            // item.get throws JSONException when "type" is absent; the catch prints it and the
            // method returns null. A non-string "type" value never equals a String key, so it also
            // gives null.
            if (elements.containsKey(item.get("type"))) {
                Element creator = (Element) elements.get(item.get("type"));
                return creator.createView(item, activity, fm, containerId);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Replaces any creator already registered under the same type.
     */
    public void registerElement(String type, Element element) {
        this.elements.put(type, element);
    }
}
