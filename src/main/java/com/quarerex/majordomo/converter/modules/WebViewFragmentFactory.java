/*
 * Builds the webView module. The factory makes a WebViewFragment and hands it the module JSON, and
 * the fragment's view is a WebView with JavaScript enabled that loads data.url, laid out zoomed
 * out when the module's data source says so.
 */
package com.quarerex.majordomo.converter.modules;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarerex.majordomo.datasource.WebViewDataSource;

import org.json.JSONObject;

/**
 * Makes the webView module: the page at data.url, shown whole when options.zoomedOut is set.
 */
public class WebViewFragmentFactory implements ModuleFragmentFactory {

	@Override
	public Fragment createFragment(JSONObject json, String stateKey) {
		WebViewFragment fragment = new WebViewFragment();
		fragment.setData(json, stateKey);
		return fragment;
	}

	public static class WebViewFragment extends BaseModuleFragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			WebView web = new WebView(getActivity());
			// Keeps link navigation inside the module's WebView.
			web.setWebViewClient(new WebViewClient());
			WebSettings settings = web.getSettings();
			settings.setJavaScriptEnabled(true);
			// The cast requires this module's provider to be a WebViewDataSource. With zoomedOut
			// on, overview mode and a wide viewport are both set, so the page is laid out at its
			// own width and scaled down to fit the screen.
			boolean zoomedOut = ((WebViewDataSource) provider).isZoomedOut();
			settings.setLoadWithOverviewMode(zoomedOut);
			settings.setUseWideViewPort(zoomedOut);
			JSONObject data = json.optJSONObject("data");
			web.loadUrl(data == null ? "" : data.optString("url"));
			return web;
		}
	}
}
