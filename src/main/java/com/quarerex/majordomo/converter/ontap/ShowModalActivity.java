/*
 * Activity that hosts a single module fragment as a modal screen. It reads the "json" and
 * "startModule" extras. When it is re-created, it first restores the session from the saved bundle
 * and then takes moduleJson from its "localjson" entry. It then gives the action bar to
 * AppSession, sets an empty layout and puts the fragment for AppConfig's module at startModule
 * into R.id.content. The activity finishes if that fails.
 */
package com.quarerex.majordomo.converter.ontap;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.Window;

import com.quarerex.ais.R;
import com.quarerex.majordomo.converter.ModuleFactory;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.support.AppConfig;

import org.json.JSONObject;

public class ShowModalActivity extends ActionBarActivity{
	 JSONObject moduleJson;
	 /**
	  * It stays 0 when the extra is absent, since getInt defaults to 0, or when reading the extras
	  * throws.
	  */
	 int startModule=0;
	
	 
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);

			// Window features must be requested before setContentView, which runs further down.
			requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

	        try {
				moduleJson=new JSONObject(this.getIntent().getExtras().getString("json")); 
				startModule=this.getIntent().getExtras().getInt("startModule");
				   		} catch (Exception e) {
				e.printStackTrace();
			}
	       
	        if(savedInstanceState!=null){
	        	try {
					AppSession.getInstance().restoreState(savedInstanceState, this);
					moduleJson=new JSONObject(savedInstanceState.getString("localjson"));
				} catch (Exception e) {
					e.printStackTrace();
				}
	        	
	        }
	
	
			  this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS); 
			  AppSession.getInstance().setActionBar(this.getSupportActionBar(), this);
			  
			  // This layout must contain the R.id.content view that the transaction below
			  // replaces.
			  this.setContentView(R.layout.empty);
			  
			  try {
				    FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
				    Fragment module=ModuleFactory.getInstance().createModule(AppConfig.getModule(startModule));
				    ft.replace(R.id.content,module);
				    ft.commit();
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception from the module lookup, creation or transaction closes the
				// activity instead of leaving it blank.
				this.finish();
			}        
	    }
	 
	
	
}
