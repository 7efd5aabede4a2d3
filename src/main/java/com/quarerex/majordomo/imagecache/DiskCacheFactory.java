/*
 * Picks the image disk cache: a null directory gives the plain PublicDiskCache, and any other
 * string gives a PrivateDiskCache that uses the string as its encryption key.
 */
package com.quarerex.majordomo.imagecache;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.DiskCache;

public class DiskCacheFactory {
	
	public static DiskCache createDiskCache(Context context, String directory) {
		DiskCache diskCache = null;
		
		if( directory == null) 
			diskCache = new PublicDiskCache( context );
		else
			diskCache = new PrivateDiskCache( context, directory );
		
		return diskCache;
	}

}
