/*
 * Shows one image full-size on a black background. setImageUrl stores the source before the
 * fragment is shown, and onCreateView inflates an empty layout, adds an ImageView that fills the
 * content container and hands the URL to the shared ImageLoader. onSaveInstanceState writes the
 * URL under "url", and onCreateView reads it back, so a recreated fragment still knows what to
 * load.
 */
package com.quarerex.majordomo.activitys;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quarerex.ais.R;
import com.quarerex.majordomo.core.AppSession;

public class ImageFragment extends Fragment {

    private String imageUrl;
    private View rootView;
    private LinearLayout container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        if (savedInstanceState != null)
        {
            // When the system recreates the fragment, the URL comes back from the bundle written
            // by onSaveInstanceState under the same "url" key.
            imageUrl = savedInstanceState.getString("url");    
        }
                
        rootView = inflater.inflate(R.layout.empty, container, false);
        rootView.setBackgroundColor(Color.BLACK);
        // The ImageView goes into the layout's content child, cast to LinearLayout, so
        // R.layout.empty must hold a LinearLayout with that id.
        this.container = (LinearLayout) rootView.findViewById(R.id.content);
        ImageView img = new ImageView(getActivity());
        
        // Set a simple layout so the image will show
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        img.setLayoutParams(layoutParams);
        
        // The loader fills the view once the image is loaded, using the display options shared
        // through AppSession.
        ImageLoader.getInstance().displayImage( this.imageUrl, img , AppSession.IMAGE_OPTIONS);
        this.container.addView(img);

        return rootView;
    }

    /**
    * Set the image path
    *
    * @param filepath the relative file path to the file
    */
    public void setImageUrl(String filepath)
    {
        this.imageUrl = filepath;
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        out.putString("url", this.imageUrl);
    }
}
