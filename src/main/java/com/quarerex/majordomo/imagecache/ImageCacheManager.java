/*
 * Holds one process-wide image cache setup. The first getInstance call creates the plain public
 * disk cache and a plain downloader, then initialises the image loader. setDirectory later swaps
 * both for the encrypted private pair keyed by the given string and initialises the loader again.
 * The getters read the shared instance's fields.
 */
package com.quarerex.majordomo.imagecache;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.quarerex.majordomo.support.ViewStyler;

public class ImageCacheManager {
	
	private final String TAG = ImageCacheManager.class.getSimpleName();
	
	private static ImageCacheManager instance = null;
	private DiskCache diskCache = null;
	private ImageDownloader imageSource = null;
	private Context context = null;
	
	public static ImageCacheManager getInstance(Context context) {
		if( instance == null) {
			instance = new ImageCacheManager();
			instance.diskCache = DiskCacheFactory.createDiskCache(context, null);
			instance.imageSource = ImageSourceFactory.createImageSource(context, null);
			ViewStyler.initImageLoader(context);
		}
		
		// Updated on every call, so setDirectory always works with the context from the most
		// recent getInstance call.
		instance.context = context;
		
		return instance;
	}
	
	public static void clearCache(Context context) {
		// PrivateDiskCache.clear uses only the fixed folder name, so the empty key does not limit
		// what gets deleted.
		new PrivateDiskCache( context, "" ).clear();
	}
	
	public DiskCache getDiskCache() {
		return instance.diskCache;
	}
	
	public void setDirectory(String directory) {
		instance.diskCache = DiskCacheFactory.createDiskCache(this.context, directory);
		instance.imageSource = ImageSourceFactory.createImageSource(this.context, directory);
		ViewStyler.initImageLoader(this.context);
	}
	
	public ImageDownloader getImageSource() {
		return instance.imageSource;
	}
}
