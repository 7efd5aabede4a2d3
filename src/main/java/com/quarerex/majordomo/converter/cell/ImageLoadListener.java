/*
 * Image-loader callback used by SimpleCellBinder. The image view stays hidden while loading and is
 * made visible only once a bitmap arrives, so failed or cancelled loads leave it gone.
 */
package com.quarerex.majordomo.converter.cell;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener {
			
			final SimpleCellBinder owner;
			
			
			
			ImageLoadListener(SimpleCellBinder owner){
				this.owner = owner;
			}
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// SimpleCellBinder.bindCell sets the view to GONE before starting the load, and
				// this is the only place it is shown again.
				view.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		
			
		}
