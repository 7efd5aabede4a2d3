/*
 * Opens ShowModalActivity for the module number at action.data.module. The whole session config
 * goes in as a JSON string in the "json" extra and the number in "startModule". Any failure, such
 * as a missing module field, is printed and no activity starts.
 */
package com.quarerex.majordomo.converter.ontap;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;

import com.quarerex.majordomo.core.AppSession;

import org.json.JSONObject;

public class ModalActivityAction implements OnTap {
	@Override
	public void execute(JSONObject onTapJson,
			FragmentManager supportFragmentManager, Context host, int container) {

	
		try {
			
	        Intent i = new Intent(AppSession.getInstance().getContext(),
	        		ShowModalActivity.class);
	        i.putExtra("json", AppSession.getInstance().getConfig().toString());
	        i.putExtra("startModule", onTapJson.getJSONObject("action").getJSONObject("data").getInt("module"));
	        AppSession.getInstance().getContext().startActivity(i);
	        
		} catch(Exception e){
			e.printStackTrace();
		}
	}



}
