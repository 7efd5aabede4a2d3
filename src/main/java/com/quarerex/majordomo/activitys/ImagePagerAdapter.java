/*
 * Feeds a ViewPager with one ImageFragment per entry of data.images in the JSON it is given. Each
 * fragment gets that entry's filename.src as its image URL.
 */
package com.quarerex.majordomo.activitys;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ImagePagerAdapter extends FragmentPagerAdapter
{

    private JSONObject data;

    public ImagePagerAdapter(FragmentManager fm, JSONObject params)
    {
        super(fm);
        this.data = params;
    }

    @Override
    public Fragment getItem(int i)
    {
        ImageFragment fragment = new ImageFragment();
        try {
            // Walks data, then images[i], then filename, then src; if any step is missing, the
            // error is printed and the fragment is returned without a URL.
            fragment.setImageUrl(this.data.getJSONObject("data").getJSONArray("images")
                    .getJSONObject(i).getJSONObject("filename").getString("src"));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    @Override
    public int getCount()
    {
        int count = 0;
        try {
            // A missing data or images key gives zero pages instead of an exception.
            count = this.data.getJSONObject("data").getJSONArray("images").length();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return count;
    }

}
