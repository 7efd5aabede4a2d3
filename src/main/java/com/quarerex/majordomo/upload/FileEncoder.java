/*
 * Reads the content behind an Android Uri fully into memory and returns it as one base64 string
 * without line breaks. encodeToBase64 reads the bytes through the Context's ContentResolver, using
 * readAllBytes. It returns '' for a null Uri or when opening or reading fails, and shows a toast
 * when memory runs out.
 */
package com.quarerex.majordomo.upload;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import com.quarerex.ais.R;
import com.quarerex.majordomo.support.ViewStyler;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class FileEncoder {

	/**
	 * Needed for the content resolver and for the toast's string resource.
	 */
	private Context context = null;
	
	public FileEncoder(Context context) {
		this.context = context;
	}
	
	private void showFileTooLargeToast(Context context) {
		ViewStyler.showToast(context.getResources().getString(
				R.string.toast_webview_file_to_large_for_upload));
	}
	
	/**
	 * Appends the content behind the uri to output as base64 without line wraps.
	 * 
	 * @param output
	 * @param uri
	 */
	private void appendBase64(StringBuilder output, Uri uri) {
		
		ContentResolver cr = context.getContentResolver();
		InputStream in;
		try {
			in = cr.openInputStream(uri);
			// The content is held twice, as bytes and as base64 text about 4/3 that size, e.g. a 3
			// MB file needs 3 MB plus 4 MB. Large files can therefore raise OutOfMemoryError.
			byte[] data = readAllBytes(in);			
			
			output.append(Base64.encodeToString(data,Base64.NO_WRAP));
			
			in.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError oom) {
			// Caught so an oversized file ends in a toast and an empty result.
			showFileTooLargeToast(context);
			oom.printStackTrace();
		}
	}
	
	public String encodeToBase64(Uri uri) {
		
		String base64 = "";
		// A null uri returns '' without touching the resolver.
		if(uri!=null) {
			StringBuilder builder = new StringBuilder();
			appendBase64(builder,uri);
			base64 = builder.toString();
		}
		return base64;
	}
	
	public byte[] readAllBytes(InputStream inputStream) throws IOException {
	    final int bufLen = 1024;
	    byte[] buf = new byte[bufLen];
	    int readLen;

	    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
	    // Copies in 1024-byte chunks until read returns -1; an empty stream gives a zero-length
	    // array, and the stream is left open for the caller.
	    while ((readLen = inputStream.read(buf)) != -1)
	        outputStream.write(buf, 0, readLen);

	    return outputStream.toByteArray();
	}
	
}
