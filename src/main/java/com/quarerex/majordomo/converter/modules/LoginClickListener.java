/*
 * Starts a login from the button. It first detaches both login triggers, so another tap or
 * keyboard action cannot submit twice; submitLogin or onError reattach them.
 */
package com.quarerex.majordomo.converter.modules;

import android.view.View;

class LoginClickListener implements View.OnClickListener {
    final LoginFragment loginFragment;

    LoginClickListener(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onClick(View view) {
        loginFragment.loginButton.setOnClickListener(null);
        loginFragment.passwordField.setOnEditorActionListener(null);
        loginFragment.submitLogin();
    }
}
