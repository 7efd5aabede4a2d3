/*
 * Receives the result of LoginManager.logIn as a success or an error message.
 */
package com.quarerex.majordomo.login;

public interface LoginListener {
	void onSuccess(String message);
	void onError(String message);
}
