package com.quarerex.majordomo.converter.modules;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the viewer at the tapped grid position.
 */
class GalleryItemClickListener implements AdapterView.OnItemClickListener {

	final GalleryFragment galleryFragment;
	
	GalleryItemClickListener(GalleryFragment galleryFragment) {
		this.galleryFragment = galleryFragment;		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.galleryFragment.openImage(position);				
	}
	
}
