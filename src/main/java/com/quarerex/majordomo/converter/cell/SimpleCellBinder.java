/*
 * Holds a simple cell's text and tap listener and fills the simplecell layout from cell JSON.
 * bindCell sets or clears the title and shows the description only when data.description exists.
 * It also starts an image load that ImageLoadListener reveals on success. bindAt delegates font
 * styling to FontCellConverter.bindFonts.
 */
package com.quarerex.majordomo.converter.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.ais.R;
import com.quarerex.majordomo.core.AppSession;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleCellBinder implements ItemHolder{
	/**
	 * Filled by FontCellConverter.createCell. Here title and description are read only by
	 * toString, because bindCell reads the JSON passed to it.
	 */
	String title;
	String description;
	String subtitle;
	View.OnClickListener tapListener;
	final FontCellConverter owner;


		
	public SimpleCellBinder(FontCellConverter owner){
		this.owner = owner;
	}
	
	
	@Override
	public View.OnClickListener getClickListener(){

		return tapListener;
	}

	@Override
	public JSONObject buildData(JSONObject data){
		return null;
	}

	@Override
	public boolean bindCell(View fragment, JSONObject data) {

			
		 try {
			        if(data.has("title")) {
			        	TextView tv = (TextView) fragment.findViewById(R.id.textView1);
			        tv.setText(data.getString("title"));
			        } else {
			            TextView tv = (TextView) fragment.findViewById(R.id.textView1);
					    // The text is cleared explicitly so the view never keeps a title from an
					    // earlier bind.
					    tv.setText(null);
			        }
			        JSONObject dataJSON = data.optJSONObject("data");
			        
			        if(dataJSON!=null &&dataJSON.has("description")) {
			            TextView description = (TextView) fragment.findViewById(R.id.textView2);
					    description.setText(dataJSON.getString("description"));
					    description.setVisibility(View.VISIBLE);
			        } else {
			            TextView description = (TextView) fragment.findViewById(R.id.textView2);
			            description.setVisibility(View.GONE);
			        }
			        
			        if(dataJSON!=null &&dataJSON.has("image")) {

			            ImageView	image = (ImageView) fragment.findViewById(R.id.imageView1);
			            // The view is hidden first so a pending or failed load shows nothing;
			            // ImageLoadListener makes it visible when the load completes.
			            image.setVisibility(View.GONE);
					    ImageLoader.getInstance().displayImage(dataJSON.getJSONObject("image").getString("src"),image, AppSession.IMAGE_OPTIONS,new ImageLoadListener(this));
			        } else {
			        	 ImageView	image = (ImageView) fragment.findViewById(R.id.imageView1);
				            image.setVisibility(View.GONE);
			        }
			       
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Returns true even after a JSON error, which leaves the views after the failing read
			// unchanged.
			return true;
	}


	@Override
	public boolean bindAt(View fragment, JSONObject data, int position) {
		return FontCellConverter.bindFonts(fragment,data, position);
	}
	
	
	@Override
	public String toString(){
		// Unset fields print as null, for example "Menu|null".
		return title+"|"+description;
	}


}
