/*
 * Disk cache for Universal Image Loader that stores images as plain files, one per URL, named by
 * the MD5 hash of the URL inside a fixed folder managed by FileCache. The stream save copies bytes
 * straight to disk. The bitmap save compresses into the file in the format chosen from the URL.
 * Both log before and after and return whether the write finished. get, remove and clear use the
 * same folder and hash, so an entry is found or removed under the URL it was saved with.
 */
package com.quarerex.majordomo.imagecache;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.quarerex.majordomo.core.files.FileCache;
import com.quarerex.majordomo.support.Logger;
import com.quarerex.majordomo.support.WebUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

//Disk cache that stores images unencrypted.
public class PublicDiskCache implements DiskCache {
	
	private static final String TAG = PublicDiskCache.class.getSimpleName();
	/**
	 * Separate from PrivateDiskCache's folder, so clearing one cache leaves the other cache's
	 * files in place.
	 */
	private final String folderName = "samplecoPublicImages";
	private Context context = null;

	public PublicDiskCache(Context context) {
		this.context = context;
	}
	
	/* (non-Javadoc)
	 * @see com.nostra13.universalimageloader.cache.disc.DiskCache#getDirectory()
	 */
	@Override
	public File getDirectory() {
		return new File( getFolderName() );
	}
	
	/* (non-Javadoc)
	 * @see com.nostra13.universalimageloader.cache.disc.DiskCache#get(java.lang.String)
	 */
	@Override
	public File get(String url) {
		// Same hashing as save, so get finds the file that save wrote for this URL.
		String filename = WebUtils.md5(url);
		return FileCache.getFile( context, getFolderName() , filename );
	}
	
	/* (non-Javadoc)
	 * @see com.nostra13.universalimageloader.cache.disc.DiskCache#save(java.lang.String, java.io.InputStream, com.nostra13.universalimageloader.utils.IoUtils.CopyListener)
	 */
	@Override
	public boolean save(String url, InputStream imageStream, IoUtils.CopyListener listener){
		boolean result = false;
		Logger.debug(TAG, "Saving image '" + url + "'");
		
		String filename = WebUtils.md5(url);
		File f = FileCache.getFileForWriting( context, getFolderName() , filename );
		
		//Copy input stream to file cache
		FileOutputStream fos = null;

		try {
    		// Opening the file here truncates any earlier entry for this URL before the new bytes
    		// are read.
    		fos = new FileOutputStream( f );
    		
            byte[] buffer = new byte[1024];
            int bytesRead;
            
            // Copies in 1 KB chunks until read returns -1; an empty stream leaves an empty file
            // and still reports true.
            while ((bytesRead = imageStream.read(buffer)) != -1) {
            	fos.write(buffer, 0, bytesRead);
            }
            
            // Reached only after every chunk was written without an IOException.
            result = true;
    	} catch (FileNotFoundException e) {
    		Logger.debug(TAG, "Couldn't save file: " + e.getMessage());
    	} catch (IOException e) {
			Logger.debug(TAG, "Couldn't save file: " + e.getMessage());
		}finally {
    		if (fos != null){
    			try {
    				fos.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    	}
		
		// Logged whether or not the save worked, together with the outcome.
		Logger.debug(TAG, "Image saved: '" + result + "'");

		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.nostra13.universalimageloader.cache.disc.DiskCache#save(java.lang.String, android.graphics.Bitmap)
	 */
	@Override
	public boolean save(String url, Bitmap imageBitmap) {
        boolean result = false;
        Logger.debug(TAG, "Saving image (no listener) '" + url + "'");
		
		String filename = WebUtils.md5(url);
		File f = FileCache.getFileForWriting( context, getFolderName() , filename );
		
		//Compress and write to file cache
		FileOutputStream fos = null;
    	
    	try {
    		fos = new FileOutputStream( f );
    		// Writes straight into the file with no in-memory copy; "a.jpg" gives JPEG, "a.png" or
    		// "a" gives PNG.
    		imageBitmap.compress(ImageFormats.getCompressFormat( url ), ImageFormats.getQuality(), fos);
    		fos.close();
    		// Set only after the file closed without error, so a failed close reports false.
    		result = true;
    	} catch (FileNotFoundException e) {
    		Logger.debug(TAG, "File not found: " + e.getMessage());
    	} catch (IOException e) {
    		Logger.debug(TAG, "Error accessing file: " + e.getMessage());
		}

    	Logger.debug(TAG, "Image saved (no listener): '" + result + "'");
        return result;
    }
	
	/* (non-Javadoc)
	 * @see com.nostra13.universalimageloader.cache.disc.DiskCache#close()
	 */
	@Override
	public void close() {
	}

	/* (non-Javadoc)
	 * @see com.nostra13.universalimageloader.cache.disc.DiskCache#clear()
	 */
	@Override
	public void clear() {
		// Deletes the whole public folder through FileCache.
		FileCache.deleteDirectory( context, getFolderName() );
	}

	/**
	 * get, both saves, remove and clear all take their folder from here.
	 */
	protected String getFolderName() {
		return folderName;
	}
	
	/* (non-Javadoc)
	 * @see com.nostra13.universalimageloader.cache.disc.DiskCache#remove(java.lang.String)
	 */
	@Override
	public boolean remove(String url) {
		String filename = WebUtils.md5(url);
		
		// Returns FileCache's result for deleting the hashed file name.
		return FileCache.deleteFile( context, getFolderName(), filename );
	}

}
