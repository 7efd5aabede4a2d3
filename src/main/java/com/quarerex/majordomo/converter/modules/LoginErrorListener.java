/*
 * Reacts to a failure of the fetch that follows a successful login. Whatever the error, it logs it
 * and restarts MainActivity as the root of a new task. That clears every activity in the current
 * task, the login screen included.
 */
package com.quarerex.majordomo.converter.modules;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.quarerex.majordomo.MainActivity;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.support.Logger;

class LoginErrorListener implements Response.ErrorListener {
    final LoginFragment loginFragment;

    LoginErrorListener(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error("TAG", "Get json volley error: " + error.toString());
        Intent i = new Intent(AppSession.getInstance().getContext(), MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        AppSession.getInstance().getContext().startActivity(i);

    }
}
