package com.quarerex.majordomo.converter.elements;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * A web form inside the page: web content with JavaScript on, so the form can be filled in and
 * sent.
 */
public class FormWebElement extends WebElement {

	@Override
	public View createView(JSONObject item, Activity activity, FragmentManager fragmentManager, int containerId) {
		// The cast holds because WebElement.createView always returns a WebView.
		WebView web = (WebView) super.createView(item, activity, fragmentManager, containerId);
		// Only this subclass turns JavaScript on; a plain WebElement keeps the WebView default of
		// off.
		web.getSettings().setJavaScriptEnabled(true);
		return web;
	}
}
