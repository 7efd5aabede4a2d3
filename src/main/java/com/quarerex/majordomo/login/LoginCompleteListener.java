/*
 * Callback that LoginManager.start calls after clearing user, session and cache state.
 */
package com.quarerex.majordomo.login;

public interface LoginCompleteListener
{
	void onComplete();
}
