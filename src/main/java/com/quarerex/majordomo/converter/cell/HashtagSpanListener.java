/*
 * Handles clicks on spans in tweet text. Span text starting with http opens through an ACTION_VIEW
 * intent. Any other span text, such as a hashtag or mention, becomes a request for a twitter
 * module, which replaces the binder's container and is pushed on the back stack under that text.
 */
package com.quarerex.majordomo.converter.cell;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.quarerex.majordomo.converter.ModuleFactory;
import com.quarerex.majordomo.support.UrlSpan;

import org.json.JSONObject;

class HashtagSpanListener extends UrlSpan {
	
	
	final TwitterCellBinder owner;
	
	
	private final View view;
	HashtagSpanListener(TwitterCellBinder owner,String url, View view){
		super(url);
		this.owner = owner;
		
		this.view = view;
		
	}
	@Override
	public void onClick(View v) {
		try{
		if(this.getUrl().startsWith("http")){
			Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(this.getUrl()));
		view.getContext().startActivity(i);
		}else{
    	FragmentTransaction ft;
    
			ft = owner.fragmentManager.beginTransaction();
			// The request is built in the same shape as cell JSON: type twitter, title Twitter,
			// and the span text as data.textIdentifier for ModuleFactory.
			JSONObject hashTagData = new JSONObject();
			hashTagData.put("data",new JSONObject());
			hashTagData.getJSONObject("data").put("textIdentifier", this.getUrl());
			hashTagData.put("title", "Twitter");
			hashTagData.put("type", "twitter");
			Fragment f = ModuleFactory.getInstance().createModule(hashTagData);
			ft.replace(owner.containerId,f);
			ft.addToBackStack(this.getUrl());
	ft.commit();
		}
		} catch (Exception e) {
			// Any exception, such as the owner's fragment manager being null, is printed and the
			// click has no further effect.
			e.printStackTrace();
		}
		
	}

}
