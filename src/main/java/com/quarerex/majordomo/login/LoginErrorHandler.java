package com.quarerex.majordomo.login;

import com.android.volley.ad;
import com.android.volley.x;

class LoginErrorHandler implements x
{
	@Override
	public void a(ad error) {
		LoginManager.notifyError("Log in error: "+ error.getMessage());
	}
}
