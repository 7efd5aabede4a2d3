package com.quarerex.majordomo.imagecache;

import android.content.Context;

import com.a.a.a.a.b_2;

public class DiskCacheFactory {
	
	/**
	 * A null directory gives the unencrypted public cache, any other value gives the private cache
	 * keyed by that value.
	 */
	public static b_2 createDiskCache(Context context, String directory) {
		b_2 diskCache = null;
		
		if( directory == null) 
			diskCache = new PublicDiskCache( context );
		else
			diskCache = new PrivateDiskCache( context, directory );
		
		return diskCache;
	}

}
