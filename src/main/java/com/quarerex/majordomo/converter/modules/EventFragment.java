/*
 * Shows one event from the module JSON as views built in code and stacked in a scroll layout: an
 * optional image, the title, the address, the start and end times and the HTML content. Every
 * field except the image is read with a getter that throws when the field is missing. A missing
 * field therefore ends the try block, and only the views added before it are shown. The options
 * menu is cleared, so this screen shows no action items.
 */
package com.quarerex.majordomo.converter.modules;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.ais.R;
import com.quarerex.majordomo.core.AppSession;

import org.json.JSONException;

public class EventFragment extends BaseModuleFragment {

	View rootView;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	
    	// Removes whatever the container already holds, so only this event's view remains once the
    	// fragment is attached.
    	container.removeAllViews();
            	
		setHasOptionsMenu(true);

        rootView = inflater.inflate(R.layout.empty_scrollview, container, false);
        
        LinearLayout content = (LinearLayout) rootView.findViewById(R.id.content);
                               
        try {
			// The image is added only when data has an "imageFilename" key; its "src" loads
			// asynchronously into a view that is already placed first in the list.
			if(json.getJSONObject("data").has("imageFilename")) {
				EventImageView imageView = new EventImageView(this, getActivity());
				content.addView(imageView);
				ImageLoader.getInstance().displayImage(json.getJSONObject("data").getJSONObject("imageFilename").getString("src"), imageView, AppSession.IMAGE_OPTIONS);
			}
			
			TextView header = new TextView(getActivity());
			header.setText(json.getString("title"));
			content.addView(header);
			
			TextView address = new TextView(getActivity());
			address.setText(json.getJSONObject("data").getString("address"));
			content.addView(address);
			
			String start = json.getJSONObject("data").getString("startDatetime");
			String end = json.getJSONObject("data").getString("endDatetime");
			
			// replace the 'T' separator and cut off the time zone ("Z", "+hh:mm" or "-hh:mm"): with
			// "2014-05-01T18:00:00+02:00" the result is "2014-05-01 18:00:00".
			String startStr = start.replace("T", " ");
			// The colon inside the offset is optional, so a "+0200" suffix is removed as well as
			// "+02:00"; any other ending is left in place.
			startStr = startStr.replaceAll("(Z|[+-]\\d\\d:?\\d\\d)$", "");

			String endStr = end.replace("T", " ");
			endStr = endStr.replaceAll("(Z|[+-]\\d\\d:?\\d\\d)$", "");
			
			TextView startDate = new TextView(getActivity());
			startDate.setText(startStr);
			content.addView(startDate);
			
			TextView endDate = new TextView(getActivity());
			endDate.setText(endStr);
			content.addView(endDate);
			
			TextView description = new TextView(getActivity());
			// The content field holds markup, which Html.fromHtml turns into styled text.
			description.setText(Html.fromHtml(json.getJSONObject("data").getString("content")));
			content.addView(description);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
                
        return rootView;
    }
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing after the super call empties the whole menu as it stands at this point,
		// including items added elsewhere.
		menu.clear();
	}
}
