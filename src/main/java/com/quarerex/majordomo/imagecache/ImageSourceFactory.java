package com.quarerex.majordomo.imagecache;

import android.content.Context;

import com.a.a.b.d.a_2;
import com.a.a.b.d.c;

public class ImageSourceFactory {
	
	/**
	 * A null directory selects the library default source, any other value selects the decrypting
	 * file source with that directory used as its key.
	 */
	public static c createImageSource(Context context, String directory) {
		c imageSource = null;
		
		if(directory == null)
			imageSource = new a_2(context);
		else
			imageSource = new FileImageSource(context, directory);
		
		return imageSource;
	}

}
