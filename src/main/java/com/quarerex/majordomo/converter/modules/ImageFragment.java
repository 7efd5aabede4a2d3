/*
 * Clears the container, then shows a single image in the content area of an otherwise empty
 * layout; the image loads asynchronously from the module's data.src.
 */
package com.quarerex.majordomo.converter.modules;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.ais.R;
import com.quarerex.majordomo.core.AppSession;

import org.json.JSONException;

public class ImageFragment extends BaseModuleFragment {

	private View rootView;
    	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

		// Removes any views the container already holds, so only this screen's view remains once
		// the fragment is attached.
		container.removeAllViews();
        rootView = inflater.inflate(R.layout.empty, container, false);

        ImageView imageView = new ImageView(getActivity());
        LinearLayout content = (LinearLayout) rootView.findViewById(R.id.content);

        ImageLoader imageLoader = ImageLoader.getInstance();
        String src = null;
		try {
			src = json.getJSONObject("data").getString("src");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If data.src is missing, src stays null and the loader is still called with that value.
		imageLoader.displayImage(src, imageView, AppSession.IMAGE_OPTIONS);
		
		content.addView(imageView);
                
        return rootView;
    }
	
}
