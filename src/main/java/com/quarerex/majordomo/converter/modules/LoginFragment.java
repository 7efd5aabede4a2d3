/*
 * Shows the login form for a module whose JSON config is passed to setLoginData, and runs one
 * login attempt at a time. onCreateView fills the form from the last user and the keep-logged-in
 * setting. It also shows the config's optional image and forgot-password link. The button and
 * keyboard listeners detach themselves and call submitLogin. submitLogin either disables the form
 * and hands the credentials to LoginManager, or reattaches the listeners when a field is empty.
 * LoginManager answers through onSuccess, which fetches the app config, or onError, which
 * re-enables the form and runs the config's onFail action.
 */
package com.quarerex.majordomo.converter.modules;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.android.volley.Response;
import com.quarerex.ais.R;
import com.quarerex.majordomo.analytics.AnalyticsTracker;
import com.quarerex.majordomo.converter.ModuleFactory;
import com.quarerex.majordomo.converter.NavigationFactory;
import com.quarerex.majordomo.converter.OnTapFactory;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.support.AppConfig;
import com.quarerex.majordomo.login.LoginListener;
import com.quarerex.majordomo.login.LoginManager;
import com.quarerex.majordomo.login.UserStore;
import com.quarerex.majordomo.network.RequestHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment implements LoginListener {
    private View rootView;
    private EditText emailField;
    private MDLogin.LoginActivity activity;
    /**
     * This is the module config. onCreateView, submitLogin and onError all dereference it, so it
     * must be set before the view is created.
     */
    private JSONObject loginData;

    EditText passwordField;
    Button loginButton;
    private Button forgotButton;
    private CheckBox keepLoggedInBox;
    /**
     * Both listeners are created once in the constructor. Each reattach after an empty submit or a
     * failed login installs the same instances.
     */
    TextView.OnEditorActionListener editorActionListener;
    View.OnClickListener clickListener;

    public LoginFragment() {
        editorActionListener = new LoginEditorActionListener(this);
        clickListener = new LoginClickListener(this);
    }

    /**
     * This is the counterpart of disableFields. Only onError calls it, once the login request has
     * finished unsuccessfully.
     */
    private void enableFields() {
        emailField.setEnabled(true);
        passwordField.setEnabled(true);
        loginButton.setEnabled(true);
        forgotButton.setEnabled(true);
        keepLoggedInBox.setEnabled(true);
    }

    /**
     * Runs while a login request is in flight, so the inputs cannot change until LoginManager
     * reports back.
     */
    private void disableFields() {
        emailField.setEnabled(false);
        passwordField.setEnabled(false);
        loginButton.setEnabled(false);
        forgotButton.setEnabled(false);
        keepLoggedInBox.setEnabled(false);
    }

    private Response.Listener createLoginListener() {
        return new LoginResponseListener(this);
    }

    private Response.ErrorListener createErrorListener() {
        return new LoginErrorListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // When the fragment is recreated, the AppSession state saved in onSaveInstanceState is
        // restored before any view work.
        if (savedInstanceState != null) AppSession.getInstance().restoreState(savedInstanceState, getActivity());
        container.removeAllViews();
        // The view is inflated without attaching it to the container, which was just emptied. The
        // fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.login, container, false);
        loginButton = (Button) rootView.findViewById(R.id.loginButton);
        loginButton.setOnClickListener(clickListener);

        emailField = (EditText) rootView.findViewById(R.id.emailEditText);

        passwordField = (EditText) rootView.findViewById(R.id.passwordEditText);
        passwordField.setOnEditorActionListener(editorActionListener);

        keepLoggedInBox = (CheckBox) rootView
                .findViewById(R.id.keepMeLoggedIncheckBox);

        // Prefills the email with the last user, and moves focus to the password when one exists.
        // Any exception is printed and skips the rest of the block, so the checkbox keeps its
        // layout default.
        try {
            String lastUser = UserStore.getLastUser();
            emailField.setText(lastUser);

            if(!lastUser.isEmpty()) {
                passwordField.requestFocus();
            }

            keepLoggedInBox.setChecked(LoginManager.isKeepMeLoggedIn());
        } catch(Exception e) {
            e.printStackTrace();
        }

        //Application image view
        try {
            // The image URL comes from data.image.src. A missing data object or src raises a
            // JSONException, which is printed, and the form shows no image.
            if(loginData.getJSONObject("data").has("image")){
                ImageView imageView = (ImageView) rootView.findViewById(R.id.imageView1);
                ImageLoader.getInstance().displayImage(loginData.getJSONObject("data").getJSONObject("image").getString("src"),
                        imageView,
                        AppSession.IMAGE_OPTIONS);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        forgotButton = (Button) rootView.findViewById(R.id.forgotPasswordButton);
        JSONObject data = loginData.optJSONObject("data");
        // The forgot-password button gets a listener only when data.resetPassword.url exists;
        // otherwise it is hidden.
        if(forgotButton != null && data != null && data.optJSONObject("resetPassword") != null && data.optJSONObject("resetPassword").has("url")) {
            try {
                String url = data.optJSONObject("resetPassword").getString("url");
                forgotButton.setOnClickListener( new ForgotPasswordClickListener(this, url));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            forgotButton.setVisibility(View.GONE);
        }

        return rootView;
    }

    public void submitLogin() {
        // Both fields must be non-empty. If either is empty, no request is made and the listeners
        // removed by the click or editor listener are put back.
        if (emailField.getText().toString().length()>0 && passwordField.getText().toString().length() > 0) {
            String email = emailField.getText().toString();
            String password = passwordField.getText().toString();
            boolean keepLoggedIn = keepLoggedInBox.isChecked();
            disableFields();
            getActivity().setProgressBarIndeterminateVisibility(true);
            getActivity().setProgressBarVisibility(true);

            // The module config travels with the credentials. The outcome returns through this
            // fragment's onSuccess or onError.
            LoginManager.logIn(loginData, email, password, keepLoggedIn, this);
        } else {
            loginButton.setOnClickListener(clickListener);
            passwordField.setOnEditorActionListener(editorActionListener);
        }
    }

    public void setActivity(MDLogin.LoginActivity activity) {
        this.activity = activity;
    }

    public void setLoginData(JSONObject loginData) {
        this.loginData = loginData;
    }

    @Override
    public void onSuccess(String result) {
        // Tags the now-active user, then fetches the app config. LoginResponseListener navigates
        // on success, and LoginErrorListener restarts MainActivity on failure.
        AnalyticsTracker.identify(UserStore.getActiveUserName());
        RequestHelper.fetch(createLoginListener(), createErrorListener());
    }

    /**
     * Fields and listeners come back in every case; onFail, when present, is shown as well.
     */
    @Override
    public void onError(String error) {
        enableFields();
        getActivity().setProgressBarIndeterminateVisibility(false);
        getActivity().setProgressBarVisibility(false);
        // onFail is first passed to OnTapFactory. After that, a module key replaces R.id.content
        // with that module, or a navigation key navigates and finishes the activity; module wins
        // when both are present. For example, onFail {"module": 5} builds the fragment for
        // AppConfig.getModule(5).
        if (loginData.optJSONObject("data") != null && loginData.optJSONObject("data").has("onFail")) {
            OnTapFactory.getInstance().handle(loginData.optJSONObject("data").optJSONObject("onFail"), getFragmentManager(), getActivity(), R.id.content);
            try {
                if (loginData.optJSONObject("data").getJSONObject("onFail").has("module")) {
                    Fragment f = ModuleFactory.getInstance().createModule(AppConfig.getModule(loginData.getJSONObject("data").getJSONObject("onFail").getInt("module")));
                    getFragmentManager().beginTransaction().replace(R.id.content, f).commit();
                } else if (loginData.optJSONObject("data").getJSONObject("onFail").has("navigation")) {
                    NavigationFactory.getInstance().navigate(AppConfig.getModule(loginData.getJSONObject("data").getJSONObject("onFail").getInt("navigation")), -1, false);
                    getActivity().finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The listeners are reattached after the onFail handling, so the form can submit again.
        loginButton.setOnClickListener(clickListener);
        passwordField.setOnEditorActionListener(editorActionListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores AppSession's state in the same bundle that onCreateView reads back on recreation.
        AppSession.getInstance().saveState(outState);
        super.onSaveInstanceState(outState);
    }


}
