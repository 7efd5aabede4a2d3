/*
 * Fetches a URL synchronously on the calling thread, since fetch is static, and returns the
 * response body as a string. It first checks for an active network through the AppSession context.
 * It then opens an HttpURLConnection with fixed timeouts and without following redirects, applies
 * the caller's headers, and turns a 400 response into a RequestException carrying the server's
 * error text. Other responses are decoded with the charset from the Content-Type header, or UTF-8
 * when none is given. Any exception inside the request is rethrown as a SERVER_ERROR
 * RequestException that keeps the original message.
 */
package com.quarerex.majordomo.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.loader.ErrorType;
import com.quarerex.majordomo.loader.RequestException;
import com.quarerex.majordomo.loader.template.Header;
import com.quarerex.majordomo.loader.template.ParamSet;
import com.quarerex.majordomo.support.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class UrlFetcher extends AsyncTask {
	private static final String TAG = UrlFetcher.class.getSimpleName();

	private static final int CONNECT_TIMEOUT = 5000;
	private static final int READ_TIMEOUT = 10000;
	
	/**
	 * Other error statuses, such as 404 or 500, make getInputStream throw an IOException, and that
	 * too ends up as a SERVER_ERROR with the exception's message.
	 */
	public static String fetch(String urlString, ParamSet headers) throws RequestException{
		if(!isNetworkAvailable()){
			Logger.debug(TAG, "Not connected to a internet network!");
			throw new RequestException("Not connected to a internet network!", ErrorType.NETWORK_ERROR);
		}
		
		StringBuilder sb = new StringBuilder();
	    try {
	        // Create a URL for the desired page
	    	URL url = new URL(urlString);
	
		    // Read all the text returned by the server
	    	HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		    // A redirect response is not followed, so its own body is read instead of the target
		    // page.
		    connection.setInstanceFollowRedirects(false);
		    connection.setConnectTimeout(CONNECT_TIMEOUT);
		    connection.setReadTimeout(READ_TIMEOUT);
		    applyHeaders(connection, headers);
		    connection.connect();
		    
		    //Bad request: read the error message returned by the server
		    if(connection.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST){
		    	// The RequestException thrown below is caught by the catch-all further down and
		    	// thrown again with the same message and type.
		    	String errorResponse = readError(connection);
		    	if(errorResponse == null || errorResponse.isEmpty()) {
		    		errorResponse = "Unknown error";
		    	}
		    	Logger.error(TAG, errorResponse);
		    	throw new RequestException(errorResponse, ErrorType.SERVER_ERROR);
		    }
		    
		    //Read content type
		    String charset = null;
		    String contentType = connection.getContentType();
		    
		    //Parse charset
	    	if(contentType.toLowerCase().contains("charset=")){
	    		// Finds the charset case-insensitively but cuts the original string: "text/html;
	    		// charset=ISO-8859-1" gives "charset=ISO-8859-1", and the next line strips the
	    		// prefix to "ISO-8859-1".
	    		charset = contentType.substring(contentType.toLowerCase().lastIndexOf("charset="));
	    		charset = charset.substring("charset=".length());
	    	} else {
	    		charset = "UTF-8"; //Default when no charset is given
	    	}
	    	
		    InputStreamReader reader = null;
		    
		    //Read depending on charset
		    if(charset != null && charset.length() > 0){
		    	InputStream is = connection.getInputStream();
		    	reader = new InputStreamReader(is, charset);
		    }
		    
		    //Fallback if charset is unknown
	        if(reader == null){
	        	// charset here is never null, so this only runs when the header ends in "charset="
	        	// with an empty value, and the page is then requested again as UTF-8.
	        	reader = new InputStreamReader(url.openStream(), "UTF-8");
	        }
	        
	        //Read response
	        char[] readBuffer = new char[64];
	        int n = 0;
	        // Reads in 64-character chunks until end of stream, appending only the n characters
	        // actually read.
	        while((n = reader.read(readBuffer)) != -1){
	        	sb.append(new String(readBuffer,0,n));
	        }
	        reader.close();
	        
	    } catch (Exception e1) {
	      Logger.error(TAG, e1.getMessage() + "");
	      // The empty string is appended so a null exception message becomes the text "null"
	      // rather than a null message.
	      throw new RequestException(e1.getMessage() + "", ErrorType.SERVER_ERROR);	
	    }

	    return sb.toString();
	}
	
	/**
	 * Reads the error message returned by the server
	 */
	private static String readError(HttpURLConnection connection){
		// Stays "Unknown error" when the error stream can't be decoded or read; an empty body is
		// returned as "", which fetch then replaces.
		String result = "Unknown error";
		try {
	        InputStreamReader reader = new InputStreamReader(connection.getErrorStream(), "UTF-8");
	        StringBuilder sb = new StringBuilder();
	        
	        
	        //Read error response
	        char[] readBuffer = new char[64];
	        int n = 0;
	        while((n = reader.read(readBuffer)) != -1){
	        	sb.append(new String(readBuffer,0,n));
	        }

	        reader.close();
	        result = sb.toString();
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		

		return result;
	}
	
	private static void applyHeaders(HttpURLConnection connection, ParamSet headers){
		if(headers != null){
			// With a null set no headers are added; setRequestProperty overwrites an earlier value
			// for the same name.
			for(Header header : headers){
				connection.setRequestProperty(header.getName(), header.getValue());
			}
		}
	}
	
	private static boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) AppSession.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Only checks that an active network is reported, not that it is connected.
        return activeNetworkInfo != null;
	}
}
