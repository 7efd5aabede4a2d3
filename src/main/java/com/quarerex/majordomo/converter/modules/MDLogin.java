/*
 * Provides the login module in two ways. createFragment builds a LoginFragment directly from a
 * module's config. startLogin launches LoginActivity as a new task, with the config serialized
 * into a string extra. LoginActivity parses that extra back and places a LoginFragment in
 * R.id.content.
 */
package com.quarerex.majordomo.converter.modules;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.quarerex.ais.R;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.support.ViewStyler;

import org.json.JSONException;
import org.json.JSONObject;

public class MDLogin implements ModuleFragmentFactory {

	public static void startLogin(JSONObject json) {
		Intent i = new Intent(AppSession.getInstance().getContext(), LoginActivity.class);
		// CLEAR_TASK only takes effect alongside FLAG_ACTIVITY_NEW_TASK.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("json", json.toString());
		AppSession.getInstance().getContext().startActivity(i);
	}

	@Override
	public Fragment createFragment(JSONObject json, String stateKey) {
		LoginFragment lf = new LoginFragment();
		lf.setLoginData(json);
		return lf;
	}

	public static class LoginActivity extends FragmentActivity {

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			ViewStyler.initImageLoader(this);
			// requestWindowFeature must run before setContentView. It enables the progress
			// indicator that LoginFragment toggles during login.
			requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
			setContentView(R.layout.empty);

			JSONObject json = null;
			try {
				// If parsing fails, the error is printed and the fragment receives null login
				// data.
				json = new JSONObject(getIntent().getExtras().getString("json"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			LoginFragment lf = new LoginFragment();
			lf.setLoginData(json);
			lf.setActivity(this);

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.content, lf);
			ft.commit();
		}

	}

}
