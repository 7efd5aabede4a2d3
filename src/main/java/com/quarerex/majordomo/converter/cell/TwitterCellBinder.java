/*
 * Fills a tweet cell with the author picture, title, username, elapsed time and content text.
 * Hashtags, mentions and http links in the content become clickable spans. HashtagSpanListener
 * reads the fragment manager and container id set by setFragmentTarget when a span is clicked.
 * They must therefore be set before the user taps, which TwitterCellConverter does right after
 * construction.
 */
package com.quarerex.majordomo.converter.cell;

import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.ais.R;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.support.WebUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TwitterCellBinder  implements ItemHolder {
	
	
	final TwitterCellConverter owner;
	
	public TwitterCellBinder(TwitterCellConverter owner){
		this.owner = owner;
	} 


	@Override
	public boolean bindAt(View view, JSONObject data, int position) {
			return false;
	}


	@Override
	public View.OnClickListener getClickListener() {
		return null;
	}


	@Override
	public JSONObject buildData(JSONObject data) {
		return null;
	}
	
	
	FragmentManager fragmentManager;
	int containerId;
	

	public void setFragmentTarget(FragmentManager fragmentManager,
			int containerId) {
		this.fragmentManager = fragmentManager;
		this.containerId = containerId;
		
	}
	
	/**
	 * A position is a boundary when the rest of the text is empty or starts with whitespace, or
	 * starts with '.' or ':' followed by whitespace. So "#tag. x" yields the span "#tag", while a
	 * text ending in "#tag." yields "#tag." with the final dot included.
	 */
	private  boolean isBoundary(String check) {
	    return check==null || check.length() <= 0 || Character.isWhitespace(check.charAt(0))
	            || (check.startsWith(".") || check.startsWith(":")) && check.length() > 1 && Character.isWhitespace(check.charAt(1));
	}

	@Override
	public boolean bindCell(View fragment, JSONObject data) {
        ImageView authorImage =  (ImageView) fragment.findViewById(R.id.imageView1);
        authorImage.setImageResource(R.drawable.person);
        
        TextView title =  (TextView) fragment.findViewById(R.id.textView1);
        TextView author =  (TextView) fragment.findViewById(R.id.textView2);
        TextView content =  (TextView) fragment.findViewById(R.id.textView4);
        TextView time =  (TextView) fragment.findViewById(R.id.textView3);
        
        try {
			String text = data.getJSONObject("data").getString("content");
			      Spannable spans = new SpannableString(text);
			      
			      // hashtags, mentions and links each become a clickable span up to the next boundary
			      boolean open = false;
			      int start=0;
			      int i;
			      // The loop runs to text.length() inclusive so that a span still open at the end
			      // of the text is closed there.
			      for(i=0; i<=text.length(); i++){
			    	  // A new marker resets start even while a span is open, so "#a#b" yields the
			    	  // single span "#b".
			    	  if(i<text.length() && (text.substring(i).startsWith("#") || text.substring(i).startsWith("@") || text.substring(i).startsWith("http"))){
			    		  open = true;
			    		  start = i;
			    	  }
			    	  
			    	  
			    	 
			    	  if(i==text.length() || isBoundary(text.substring(i))){
			    		  if(open == true){
			    		      // The span's text doubles as its url, so HashtagSpanListener
			    		      // receives for example "#news" or the full link.
			    		      spans.setSpan(new HashtagSpanListener(this,text.substring(start,i),fragment), start, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				    	      open = false;

			    		  }
			    		  
			    	  }
			    	  
			    	  
			    	  

			      }
			      content.setClickable(true);
			      // LinkMovementMethod is what delivers taps on a span to the span's onClick.
			      content.setMovementMethod(LinkMovementMethod.getInstance());
			      content.setText(spans);
			      author.setText(data.getJSONObject("data").getString("username"));
			      title.setText(data.getString("title"));

			      // data.time must parse as a long count of milliseconds. The elapsed time is
			      // passed in seconds, so a tweet from 90000 ms ago gives 90.
			      long timestamp = Long.parseLong(data.getJSONObject("data").getString("time"));
			      time.setText(""+WebUtils.formatDuration((System.currentTimeMillis()-timestamp)/1000));
			      
			      // The picture shows the person placeholder set above until the loaded image
			      // replaces it.
			      ImageLoader.getInstance().displayImage(data.getJSONObject("data").getJSONObject("image").getString("src"),authorImage, AppSession.IMAGE_OPTIONS);

			      authorImage.setVisibility(View.VISIBLE);
			      return false;
			     
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns false after a JSON error, as it does on success.
		return false;
	}

}
