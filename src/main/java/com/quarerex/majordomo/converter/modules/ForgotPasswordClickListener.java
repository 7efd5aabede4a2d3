/*
 * When the forgot-password control is clicked, opens the stored reset URL in whatever app handles
 * a view intent for it. The URL is parsed only at click time.
 */
package com.quarerex.majordomo.converter.modules;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the login module's reset-password page in the browser.
 */
class ForgotPasswordClickListener implements View.OnClickListener {

	final LoginFragment fragment;
	private final String url;

	ForgotPasswordClickListener(LoginFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
