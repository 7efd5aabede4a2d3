/*
 * Creates simple title and description cells and styles their text from font settings in the cell
 * JSON. createCell inflates simplecell, records the title and description on a SimpleCellBinder,
 * and attaches a TapListener when onTap is present. bindFonts is called later through
 * SimpleCellBinder.bindAt to apply fonts to textView1 and textView2.
 */
package com.quarerex.majordomo.converter.cell;

import android.support.v4.app.FragmentManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarerex.ais.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FontCellConverter implements Cell {

	/**
	 * Always returns true, and position is not read. When the cell has no font key and its title
	 * is not an object with a font, neither text view is restyled.
	 */
	static boolean bindFonts(View fragment, JSONObject data, int position){
		
		TextView tv = (TextView) fragment.findViewById(R.id.textView1);
	    TextView subtitle	= (TextView) fragment.findViewById(R.id.textView2);

	    
	    JSONObject descriptionData=null;
	    if(data.has("font")) {
            descriptionData = 	data;
        }
	    // the title falls back to the cell's own font when it has none
	    JSONObject titleData=descriptionData;
	    if(data.has("title")) {
	    	// optJSONObject returns null for a plain string title. So a title like "News" keeps
	    	// the cell-level font, while a title object with its own font key is styled from that
	    	// object.
	    	if(data.optJSONObject("title") != null && data.optJSONObject("title").has("font")){
	    		titleData = data.optJSONObject("title");
	    	}
        }
	    
	    if(titleData != null) {
	    	com.quarerex.majordomo.support.ViewStyler.applyTextStyle(tv, titleData, 1.0, 1);

	    }
	    
	    if(descriptionData != null) {
	    	// The description is always styled from the cell-level object, never from the title's.
	    	com.quarerex.majordomo.support.ViewStyler.applyTextStyle(subtitle, descriptionData, 1.0, 0);

	    }

	    
	     return true;

		
	}
	
	

	@Override
	public Pair createCell(JSONObject data, LayoutInflater inflater, ViewGroup container,boolean attachToRoot, FragmentManager fragmentManager, int containerId) {
		 View fragment = inflater.inflate(R.layout.simplecell, 	container, attachToRoot);
		 SimpleCellBinder handler = new  SimpleCellBinder(this);
		         try {
				
		        if(data.has("title")) {
		            handler.title =  data.getString("title");
		        }
		        // A title inside data overwrites the top-level one. For example,
		        // {"title":"A","data":{"title":"B"}} leaves handler.title as "B".
		        if(data.has("data")) {
		        	if(data.getJSONObject("data").has("title")) {
			            handler.title =  data.getJSONObject("data").getString("title");
			        }
		             if(data.getJSONObject("data").has("description")) {
				            handler.description =  data.getJSONObject("data").getString("description");
				        }
		             
		        }
		       
				
				
			} catch (JSONException e) {
				// A JSON error stops reading the remaining fields, but the cell is still returned
				// with whatever was already set.
				e.printStackTrace();
			}
		         
		         if(data.has("onTap")) {
		        	 try {
		        		// The listener is built once here with the fragment manager and container
		        		// id, and is handed out through SimpleCellBinder.getClickListener. A
		        		// malformed onTap leaves tapListener null.
		        		JSONObject onTap =  data.getJSONObject("onTap");
		        		handler.tapListener = new TapListener(this,onTap,fragmentManager, inflater, containerId);
					} catch (JSONException e) {
						e.printStackTrace();
					}
		         }
		         
		         
		      return new Pair<ItemHolder, View>(handler,fragment);
	}
	
}
