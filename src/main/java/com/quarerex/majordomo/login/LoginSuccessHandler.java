/*
 * Volley success callback for the login request. It saves the last user name, unlocks the matching
 * database, sets up the user session and passes the response body to the login listener, in that
 * order.
 */
package com.quarerex.majordomo.login;

import com.android.volley.Response;
import com.quarerex.majordomo.network.RequestHelper;

class LoginSuccessHandler implements Response.Listener
{
	@Override
	public void onResponse(Object response) {
		// The cast requires the request to deliver its body as a String.
		String responseBody = (String) response;
		handleLogin(responseBody);
	}
	
	public void handleLogin(String message) {
		if (!LoginManager.username.equals(UserStore.getLastUser())) {
			UserStore.saveLastUser(LoginManager.username);
		}
		
		// The database key is the session cookie when staying logged in, else the credentials.
		String key = LoginManager.isKeepMeLoggedIn() ? RequestHelper.getCookie() : LoginManager.username + LoginManager.password;
		LoginManager.unlockDatabase(key);
		LoginManager.initUserSession();
		LoginManager.notifySuccess(message);
	}
}
