/*
 * Fills a staff cell from cell JSON with a photo, a name, a description and up to three contact
 * rows for phone, mobile phone and email. bindCell first collects strings from the top level and
 * from data, then shows or hides each view. Finally it registers an ImageSizeLayoutListener that
 * rescales the photo once the cell is laid out. The photo size comes from StaffCellConverter's
 * static fields, which all staff cells share.
 */
package com.quarerex.majordomo.converter.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.ais.R;
import com.quarerex.majordomo.customlayout.AutoResizeTextView;
import com.quarerex.majordomo.core.AppSession;

import org.json.JSONException;
import org.json.JSONObject;

public class StaffCellBinder implements ItemHolder {
	
	
	final StaffCellConverter owner;
	
	public StaffCellBinder(StaffCellConverter owner){
		this.owner = owner;
	}


	@Override
	public boolean bindAt(View view, JSONObject data, int position) {
		return StaffCellConverter.canBind(view,data,position);
	}
	
	/**
	 * A fresh listener is registered on the view's tree observer each time bindCell runs.
	 */
	private void observeImageSize(View view, ImageView imageView){
		  view.getViewTreeObserver().addOnGlobalLayoutListener(
				  
			        new ImageSizeLayoutListener(this,view, imageView));

	}

	@Override
	public View.OnClickListener getClickListener() {
		return null;
	}


	@Override
	public JSONObject buildData(JSONObject data) {
		return null;
	}


	@Override
	public boolean bindCell(View fragment, JSONObject data) {
		 // Each value stays null unless its key is present, and a null value selects the hide or
		 // clear branch below.
		 String	title =null;
 	    String	description=null;
 	    String	dataPhone=null;
 	    String	dataMobilePhone=null;
 	    String	dataEmail=null;

 		String image = null;
	      try {
			
	   
	        if(data.has("title")) {
	            title =  data.getString("title");
	        }
	        
		} catch (JSONException e) {
			e.printStackTrace();
		}
	       
		try {
			// If the data key is missing or not an object, this throws. Description, contacts and
			// image then stay null, and their views are cleared or hidden.
			JSONObject dataJSON = data.getJSONObject("data");

	        // Retries the top-level title only when the first read left it null.
	        if(title==null && data.has("title")) {
	            title =  data.getString("title");
	        }
	        if(dataJSON.has("description")) {
	            description =  dataJSON.getString("description");
	        }

	        if(dataJSON.has("email")) {
	            dataEmail =  dataJSON.getString("email");
	        }
	        if(dataJSON.has("phone")) {
	            dataPhone =  dataJSON.getString("phone");
	        }
	       
	        if(dataJSON.has("mobilePhone")) {
	            dataMobilePhone =  dataJSON.getString("mobilePhone");
	        }
	        
	        if(dataJSON.has("image")) {
	            // The image is read last in this block, so an image object without src loses only
	            // the photo.
	            image =  dataJSON.getJSONObject("image").getString("src");
	        }

		   
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ImageView imageView = null;

			        if(image != null) {
			    	    imageView =  (ImageView) fragment.findViewById(R.id.imageView1);
			    	    
			    	    ImageLoader.getInstance().displayImage(image,imageView, AppSession.IMAGE_OPTIONS);
			    	    imageView.setVisibility(View.VISIBLE);
			    		// The size is taken from the shared static fields at bind time; the layout
			    		// listener may enlarge it later.
			    		imageView.getLayoutParams().width = StaffCellConverter.imageWidth;
			    		imageView.getLayoutParams().height = StaffCellConverter.imageHeight;

			        } else {
			        	((ImageView) fragment.findViewById(R.id.imageView1)).setVisibility(View.GONE);
			        }


			        if(title != null) {
			        	((TextView) fragment.findViewById(R.id.textView1)).setText(title);
			        } else {
			            TextView tv = (TextView) fragment.findViewById(R.id.textView1);
					    tv.setText(null);		
			        }
			        // Like the title, the description is cleared when it is absent.
			        if(description != null) {
			        	((TextView) fragment.findViewById(R.id.textView2)).setText(description);
			        } else {
			        	((TextView) fragment.findViewById(R.id.textView2)).setText(null);
			        }
			        
			        
			        
			        // Each contact row is either shown with its own click and touch listeners or
			        // hidden.
			        if(dataPhone != null) {
			        	((ImageView) fragment.findViewById(R.id.imageView2)).setImageResource(R.drawable.phone);
			        	((TextView) fragment.findViewById(R.id.textView3)).setText(dataPhone);
			        	
			        	((LinearLayout) fragment.findViewById(R.id.linearLayout1)).setOnClickListener(new PhoneClickListener(this,dataPhone));
			        	((LinearLayout) fragment.findViewById(R.id.linearLayout1)).setOnTouchListener(new PhoneTouchListener(this));
			        	((LinearLayout) fragment.findViewById(R.id.linearLayout1)).setVisibility(View.VISIBLE);
			        	  
			        } else {
			        	((LinearLayout) fragment.findViewById(R.id.linearLayout1)).setVisibility(View.GONE);
			        }
			        
			        
			        if(dataMobilePhone != null) {
			        	((ImageView) fragment.findViewById(R.id.imageView3)).setImageResource(R.drawable.mobile);
				        ((TextView) fragment.findViewById(R.id.textView4)).setText(dataMobilePhone);
			        	((LinearLayout) fragment.findViewById(R.id.linearLayout2)).setOnClickListener(new MobileClickListener(this,dataMobilePhone));
			        	((LinearLayout) fragment.findViewById(R.id.linearLayout2)).setOnTouchListener(new MobileTouchListener(this));
			        	((LinearLayout) fragment.findViewById(R.id.linearLayout2)).setVisibility(View.VISIBLE);

			  	  
					} else {
			        	((LinearLayout) fragment.findViewById(R.id.linearLayout2)).setVisibility(View.GONE);

			        }
			        
			        if(dataEmail != null) {
			        	((ImageView) fragment.findViewById(R.id.imageView4)).setImageResource(R.drawable.email);
			        	// The cast requires textView5 in staffcell to be an AutoResizeTextView.
			        	// The email is held to a single line.
			        	AutoResizeTextView email = (AutoResizeTextView) fragment.findViewById(R.id.textView5);
			        	email.setSingleLine();
					    email.setText(dataEmail);
					    
					    
					    ((LinearLayout) fragment.findViewById(R.id.linearLayout3)).setOnClickListener(new EmailClickListener(this,dataEmail));
			        	((LinearLayout) fragment.findViewById(R.id.linearLayout3)).setOnTouchListener(new EmailTouchListener(this));
			        	((LinearLayout) fragment.findViewById(R.id.linearLayout3)).setVisibility(View.VISIBLE);
			  	 
			  	  
					} else {
			        	((LinearLayout) fragment.findViewById(R.id.linearLayout3)).setVisibility(View.GONE);

			        }
			        
			        
			        
			        // imageView is null when no image was given, and the listener then leaves all
			        // sizes untouched.
			        observeImageSize(fragment,imageView);
			      	// Returns false whichever branches ran.
			      	return false;
	}

}
