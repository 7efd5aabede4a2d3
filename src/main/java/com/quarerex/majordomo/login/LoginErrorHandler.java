/*
 * Volley error callback for the login request; it passes a prefixed error message to
 * LoginManager.notifyError.
 */
package com.quarerex.majordomo.login;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoginErrorHandler implements Response.ErrorListener
{
	@Override
	public void onErrorResponse(VolleyError error) {
		LoginManager.notifyError("Log in error: "+ error.getMessage());
	}
}
