/*
 * Creates tweet cells by inflating twittercell and pairing it with a TwitterCellBinder.
 */
package com.quarerex.majordomo.converter.cell;

import android.support.v4.app.FragmentManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarerex.ais.R;

import org.json.JSONObject;

public class TwitterCellConverter implements Cell {

	
	
	
	
	@Override
	public Pair createCell(JSONObject data, LayoutInflater inflater, ViewGroup container, boolean attachToRoot,FragmentManager fragmentManager, int containerId) {
		 View fragment = inflater.inflate(R.layout.twittercell, 	container, attachToRoot);
		 TwitterCellBinder  handler = new  TwitterCellBinder(this);
		 // Hands the binder the fragment manager and container id that HashtagSpanListener later
		 // uses to swap in a twitter module when a hashtag or mention is tapped.
		 handler.setFragmentTarget(fragmentManager, containerId);
		 
		 
		      return new Pair<ItemHolder, View>(handler,fragment);
	}

}
