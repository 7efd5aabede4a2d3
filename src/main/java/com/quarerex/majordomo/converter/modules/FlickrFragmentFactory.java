/*
 * Chooses which photo grid screen to create from the module's "options" object, read through a
 * data source made by DataSourceFactory and cast to FlickrDataSource. The photostream setting is
 * checked first and gives PublicPhotosList; otherwise the sets setting gives PhotosetListFragment.
 * The chosen fragment then receives the JSON and state key through setData.
 */
package com.quarerex.majordomo.converter.modules;

import android.support.v4.app.Fragment;

import com.quarerex.majordomo.converter.modules.flickr.GridModuleFragment;
import com.quarerex.majordomo.converter.modules.flickr.PhotosetListFragment;
import com.quarerex.majordomo.converter.modules.flickr.PublicPhotosList;
import com.quarerex.majordomo.datasource.DataSourceFactory;
import com.quarerex.majordomo.datasource.FlickrDataSource;

import org.json.JSONObject;

public class FlickrFragmentFactory implements ModuleFragmentFactory {

	@Override
	public Fragment createFragment(JSONObject json, String stateKey) {
		GridModuleFragment fragment = null;
		FlickrDataSource ds = (FlickrDataSource)DataSourceFactory.create(json.optJSONObject("options"), "flickr");
		if(ds.isPhotostream()) {
			fragment = new PublicPhotosList();
		} else if(ds.isSets()) {
			fragment = new PhotosetListFragment();
		}
		fragment.setData(json, stateKey);
		return fragment;
	}

}
