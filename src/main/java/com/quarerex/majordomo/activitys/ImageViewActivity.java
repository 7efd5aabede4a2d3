/*
 * Full-screen image gallery that reads a JSON description from the saved state (key localjson) or
 * from the launching intent's json extra. It builds a pager over that JSON with ImagePagerAdapter
 * and opens at the position given by imageId. onSaveInstanceState writes the same JSON back, so
 * recreation rebuilds the same pages.
 */
package com.quarerex.majordomo.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.quarerex.ais.R;

import org.json.JSONObject;

public class ImageViewActivity extends FragmentActivity
{
    JSONObject json = null;
    int page = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            try {
                this.json = new JSONObject(savedInstanceState.getString("localjson"));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            // Get the json params from the intent extra
            try {
                Bundle data = this.getIntent().getExtras();
                json = new JSONObject(data.getString("json"));
            }
            catch (Exception e) {
                e.printStackTrace();
            }

        }
        
        if (json == null) {
            // Any failure to read or parse the JSON leaves json null, and the activity closes
            // before any layout is set.
            finish();
            return;
        }
        
        setContentView(R.layout.slidefullscreen);

        ViewPager pager = (ViewPager) findViewById(R.id.content);
        pager.setAdapter(new ImagePagerAdapter(this.getSupportFragmentManager(), json));
        try {
            // optInt gives 0 when imageId is absent, so the first image is shown by default.
            pager.setCurrentItem(json.optInt("imageId"));
        }
        catch(Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        out.putString("localjson", json.toString());
    }
}
