/*
 * Starts a login from the password field's keyboard action, whatever the action ID. It removes
 * both triggers first, like the button does. Returning true marks the action as consumed.
 */
package com.quarerex.majordomo.converter.modules;

import android.view.KeyEvent;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final LoginFragment loginFragment;
    LoginEditorActionListener(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        loginFragment.loginButton.setOnClickListener(null);
        loginFragment.passwordField.setOnEditorActionListener(null);
        loginFragment.submitLogin();
        return true;
    }
}
