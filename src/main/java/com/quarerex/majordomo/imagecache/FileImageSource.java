/*
 * Supplies images to Universal Image Loader from local files that hold encrypted bytes.
 * getStreamFromFile reads the whole file named by the URI's path and decrypts it with the stored
 * key and the master key from EncryptionKeys. It returns the plain bytes as an in-memory stream.
 * File-not-found and read errors are logged and give null instead of an exception.
 */
package com.quarerex.majordomo.imagecache;

import android.content.Context;
import android.net.Uri;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.quarerex.majordomo.core.crypto.EncryptionKeys;
import com.quarerex.majordomo.core.crypto.Encryptor;
import com.quarerex.majordomo.support.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FileImageSource extends BaseImageDownloader {
	
	private static final String TAG = FileImageSource.class.getSimpleName();
	/**
	 * Passed as the first argument to decrypt; ImageSourceFactory passes its directory string
	 * here.
	 */
	private String key = "";

	
	public FileImageSource(Context context, String key) {
		super(context);
		this.key = key;
	}

	@Override
	protected InputStream getStreamFromFile(String imageUri, Object extra) {
		InputStream data = null;
		Uri uri = Uri.parse(imageUri);
		
		File imageFile = new File(uri.getPath());
		
		BufferedInputStream fis = null;
        try {
            // Sized from the file's length, so the whole file is read into memory in one call.
            byte[] cipherText = new byte[(int) imageFile.length()];
            fis = new BufferedInputStream(new FileInputStream(imageFile));
            fis.read( cipherText, 0, cipherText.length );
            fis.close();
            
    		String masterKey = EncryptionKeys.getMasterKey(context);
    		Encryptor encrypter = new Encryptor();
        	byte[] decryptedBytes = encrypter.decrypt(key, masterKey, cipherText);
            data = new ByteArrayInputStream( decryptedBytes );
        } catch (FileNotFoundException e) {
        	e.printStackTrace();
            Logger.debug(TAG, "Image file not found.");
        } catch (IOException e) {
        	e.printStackTrace();
        	Logger.debug(TAG, "Read/write error.");
		}finally {
    		if (fis != null){
    			try {
    				fis.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
        }
        
		// Stays null when a FileNotFoundException or IOException was caught above.
		return data;
	}

}
