/*
 * Supplies grid cells for the "images" array of a gallery's data object, one square,
 * center-cropped image per entry inside a bordered frame. The count is the array length, or zero
 * when the data is null or has no such array. Each image loads asynchronously from the entry's
 * filename.src.
 */
package com.quarerex.majordomo.converter.modules;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.ais.R;
import com.quarerex.majordomo.customlayout.SquareImageView;
import com.quarerex.majordomo.core.AppSession;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageGridAdapter extends BaseAdapter {

	private JSONObject data;
    private Context context;
 
    public ImageGridAdapter(Context c, JSONObject data) {
    	this.data = data;
        context = c;
    }
    
	@Override
	public int getCount() {
		int count = 0;
		try {
			if (this.data != null) {
				count = this.data.getJSONArray("images").length();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return count;
	}
	
    @Override
    public Object getItem(int position) {
        // No item object is offered; the id returned below is simply the position.
        return null;
    }
 
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	    	
        LinearLayout frame = new LinearLayout(context);
        SquareImageView imageView = new SquareImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        
    	ImageLoader imageLoader = ImageLoader.getInstance();    
    	// An entry without filename.src is printed, and its cell stays without an image.
    	try {
    		imageLoader.displayImage(
    				data.getJSONArray("images").getJSONObject(position).getJSONObject("filename").getString("src"), 
    				imageView, AppSession.IMAGE_OPTIONS);

		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
        // The 5-pixel padding on each side lets the frame's border background show around the
        // image.
        imageView.setPadding(5, 5, 5, 5);
               
        frame.setBackgroundResource(R.drawable.border);
        frame.addView(imageView);
        
        return frame;
    }
 
	
}
