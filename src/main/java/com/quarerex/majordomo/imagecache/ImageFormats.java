/*
 * Chooses how cached bitmaps are compressed: URLs ending in "jpeg" or "jpg" get JPEG, anything
 * else gets PNG, always at quality 100.
 */
package com.quarerex.majordomo.imagecache;

import android.graphics.Bitmap.CompressFormat;

public class ImageFormats {
	
	public static final int DEFAULT_QUALITY = 100;
	public static final String PNG_EXTENSION = "png";
	public static final String JPEG_EXTENSION = "jpeg";
	public static final String JPG_EXTENSION = "jpg";
	
	public static CompressFormat getCompressFormat(String url) {
		CompressFormat cf = CompressFormat.PNG;
	    
		// The match is case-sensitive, so "photo.JPG" ends up as PNG.
		if( url.endsWith(JPEG_EXTENSION) || url.endsWith(JPG_EXTENSION))
			cf = CompressFormat.JPEG;
	    
	    return cf;
	}

	public static int getQuality() {
	    return DEFAULT_QUALITY;
	}

}
