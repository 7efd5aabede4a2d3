/*
 * Builds a web element: a WebView that loads the item's "url" when that key exists, and otherwise
 * renders its "html" string directly.
 */
package com.quarerex.majordomo.converter.elements;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

/**
 * Web content inside the page: the element's "url", or its "html".
 */
public class WebElement implements Element {

	@Override
	public View createView(JSONObject item, Activity activity, FragmentManager fragmentManager, int containerId) {
		WebView web = new WebView(activity);
		// A plain WebViewClient keeps followed links inside this view instead of handing them to
		// the browser.
		web.setWebViewClient(new WebViewClient());
		if (item.has("url")) {
			web.loadUrl(item.optString("url"));
		} else {
			// With a null base URL, relative links in the HTML have no page address to resolve
			// against.
			web.loadDataWithBaseURL(null, item.optString("html"), "text/html", "UTF-8", null);
		}
		return web;
	}
}
