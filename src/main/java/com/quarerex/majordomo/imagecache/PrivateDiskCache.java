/*
 * Disk cache for Universal Image Loader that stores each image encrypted, one file per URL, named
 * by the MD5 hash of the URL inside a fixed folder managed by FileCache. Both save methods first
 * turn the image into bytes, then encrypt them with the constructor key plus the master key from
 * EncryptionKeys, and only then write the file. FileImageSource decrypts with the same pair of
 * keys. get, remove and clear go through the same folder and hash, and close does nothing.
 */
package com.quarerex.majordomo.imagecache;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.quarerex.majordomo.core.crypto.EncryptionKeys;
import com.quarerex.majordomo.core.crypto.Encryptor;
import com.quarerex.majordomo.core.files.FileCache;
import com.quarerex.majordomo.support.Logger;
import com.quarerex.majordomo.support.WebUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PrivateDiskCache implements DiskCache {
	
	private static final String TAG = PrivateDiskCache.class.getSimpleName();
	/**
	 * Every instance uses this same folder whatever its key, so clear removes the images saved
	 * under all keys.
	 */
	private final String folderName = "samplecoPrivateImages";
	private Context context = null;
	/**
	 * First argument to encrypt; ImageCacheManager passes the directory string from setDirectory,
	 * or an empty string when clearing.
	 */
	private String key = "";

	public PrivateDiskCache(Context context, String key) {
		this.context = context;
		this.key = key;
	}
	
	/**
	 * Copies the stream in 1 KB chunks until read returns -1, so an empty stream gives an empty
	 * array, which is then still encrypted and saved.
	 */
	private byte[] readAll(InputStream input) throws IOException {
		  ByteArrayOutputStream output = new ByteArrayOutputStream();
		  byte[] buffer = new byte[1024];
		  int read = 0;
		  while ((read = input.read(buffer)) != -1) {
		    output.write(buffer, 0, read);
		  }
	  
		 return output.toByteArray();
		}
	
	/* (non-Javadoc)
	 * @see com.nostra13.universalimageloader.cache.disc.DiskCache#getDirectory()
	 */
	@Override
	public File getDirectory() {
		// Built from the folder name alone, without the context that FileCache uses to resolve
		// real files.
		return new File( getFolderName() );
	}
	
	/* (non-Javadoc)
	 * @see com.nostra13.universalimageloader.cache.disc.DiskCache#get(java.lang.String)
	 */
	@Override
	public File get(String url) {
		// save and remove hash the URL the same way, so the same URL always maps to the same file
		// name.
		String filename = WebUtils.md5(url);
		return FileCache.getFile( context, getFolderName() , filename );
	}
	
	/* (non-Javadoc)
	 * @see com.nostra13.universalimageloader.cache.disc.DiskCache#save(java.lang.String, java.io.InputStream, com.nostra13.universalimageloader.utils.IoUtils.CopyListener)
	 */
	@Override
	public boolean save(String url, InputStream imageStream, IoUtils.CopyListener listener){
		boolean result = false;
		
		String filename = WebUtils.md5(url);
		// The target file is resolved before any data is read; nothing is opened for output yet.
		File f = FileCache.getFileForWriting( context, getFolderName() , filename );
		
		//Read input stream, encrypt and write to file cache
		OutputStream fos = null;
		
		try {
    		// The master key is fetched on every save, not held in a field.
    		String masterKey = EncryptionKeys.getMasterKey(context);
    		Encryptor encrypter = new Encryptor();
    		
    		// The stream is fully read before encrypting; a read failure lands in the catch, leaves
    		// result false and any earlier entry for this URL as it was.
    		byte[] imageData = readAll(imageStream);
			byte[] inputData = encrypter.encrypt(key, masterKey, imageData);
    		// Opening the output truncates the earlier entry, now that the new data is ready.
    		fos = new FileOutputStream( f );
    		fos.write(inputData);
    		result = true;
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

		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.nostra13.universalimageloader.cache.disc.DiskCache#save(java.lang.String, android.graphics.Bitmap)
	 */
	@Override
	public boolean save(String url, Bitmap imageBitmap) {
        boolean result = false;
		
		String filename = WebUtils.md5(url);
		File f = FileCache.getFileForWriting( context, getFolderName() , filename );
		
		//Encrypt and write to file cache
		OutputStream fos = null;
    	ByteArrayOutputStream baos = null;
    	
    	try {
    		baos = new ByteArrayOutputStream();
    		// Compressed into memory first, because encryption needs the whole byte array; the
    		// format comes from the URL's ending, and quality is always 100.
    		imageBitmap.compress(ImageFormats.getCompressFormat( url ), ImageFormats.getQuality(), baos);
    		String masterKey = EncryptionKeys.getMasterKey(context);
    		Encryptor encrypter = new Encryptor();
    		
    		byte[] imageData = baos.toByteArray();
			byte[] inputData = encrypter.encrypt(key, masterKey, imageData);
    		// As in the stream save, the file is opened only after encryption has succeeded.
    		fos = new FileOutputStream( f );
    		fos.write(inputData);
    		result = true;
    	} catch (FileNotFoundException e) {
    		Logger.debug(TAG, "File not found: " + e.getMessage());
    	} catch (IOException e) {
    		Logger.debug(TAG, "Error accessing file: " + e.getMessage());
		}finally {
    		if (baos != null){
    			try {
    				baos.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    		if (fos != null){
    			try {
    				fos.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    	}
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
		// Deletes the whole shared folder through FileCache.
		FileCache.deleteDirectory( context, getFolderName() );
	}

	/**
	 * Every path in this class goes through this method, so an override moves get, save, remove
	 * and clear together.
	 */
	protected String getFolderName() {
		return folderName;
	}
	
	/* (non-Javadoc)
	 * @see com.nostra13.universalimageloader.cache.disc.DiskCache#remove(java.lang.String)
	 */
	@Override
	public boolean remove(String url) {
		// Returns FileCache's result for deleting the hashed file name.
		String filename = WebUtils.md5(url);
		
		return FileCache.deleteFile( context, getFolderName(), filename );
	}

}
