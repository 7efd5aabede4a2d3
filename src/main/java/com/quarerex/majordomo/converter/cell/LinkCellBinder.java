/*
 * Binds the view built by EmptyCellConverter. It loads data.image.src into the view with id 1 and
 * writes the HTML-rendered title into the view with id 2. buildData turns data.link into a link
 * request, and bindAt returns false.
 */
package com.quarerex.majordomo.converter.cell;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.majordomo.core.AppSession;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkCellBinder implements ItemHolder{
	String url;
	
	final EmptyCellConverter owner;


		
	public LinkCellBinder(EmptyCellConverter owner){
		this.owner = owner;
	}
	
	
	@Override
	public View.OnClickListener getClickListener(){

		return null;
	}

	@Override
	public JSONObject buildData(JSONObject data){
		// Returns null when data.data has no link or cannot be read. For {"data":{"link":"u"}} it
		// returns {"type":"link","data":{"url":"u"}}.
		JSONObject completionData=null;
		try {
			if(data.getJSONObject("data").has("link")){
				completionData = new JSONObject();
				completionData.put("type", "link");
				completionData.put("data", new JSONObject());
				completionData.getJSONObject("data").put("url", data.getJSONObject("data").getString("link"));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return completionData;
	}

	@Override
	public boolean bindCell(View fragment, JSONObject data) {
	
		 try {
			 ImageView imageview = null;
			        if(data.getJSONObject("data").has("image")) {

			        	// Ids 1 and 2 are the ones assigned in EmptyCellConverter.createCell.
			        	imageview = (ImageView)fragment.findViewById(1);
			        	ImageLoader.getInstance().displayImage(data.getJSONObject("data").getJSONObject("image").getString("src"),imageview, AppSession.IMAGE_OPTIONS);


			        }
			       
			        TextView tv =  (TextView) fragment.findViewById(2);
			        tv.setText(Html.fromHtml(data.getString("title")));

		} catch (Exception e) {
			// Any error, including a missing data object or title, skips the rest of binding, and
			// true is returned either way.
			e.printStackTrace();
		}
	        return true;

	}


	@Override
	public boolean bindAt(View fragment, JSONObject data, int position) {
		return false;
	}



}
