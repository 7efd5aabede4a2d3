/*
 * Picks the downloader that goes with the disk cache: null gives the library's plain
 * BaseImageDownloader, and any other string gives FileImageSource, which decrypts using that
 * string as key.
 */
package com.quarerex.majordomo.imagecache;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

public class ImageSourceFactory {
	
	public static ImageDownloader createImageSource(Context context, String directory) {
		ImageDownloader imageSource = null;
		
		if(directory == null)
			imageSource = new BaseImageDownloader(context);
		else
			imageSource = new FileImageSource(context, directory);
		
		return imageSource;
	}

}
