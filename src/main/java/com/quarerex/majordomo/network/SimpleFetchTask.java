/*
 * AsyncTask that GETs a URL with HttpURLConnection on a background thread, sending the cookie held
 * in RequestHelper. It hands the body text to the subclass's onResult on the UI thread. Each
 * failure path, and a 304 reply, yields an empty string; a 400 reply also sets errorMessage from
 * the error stream. Unlike UrlFetchTask, it sends no If-Modified-Since, stores no response
 * headers, reports no progress and uses 2-second timeouts.
 */
package com.quarerex.majordomo.network;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class SimpleFetchTask extends AsyncTask {

	/**
	 * Set only for a 400 reply, before onResult runs.
	 */
	public String errorMessage = null;
	
	/**
	 * Returns 'Unknown error' when the error stream cannot be read.
	 */
	private String readErrorStream(HttpURLConnection conn) {
		String result = "Unknown error";
		try {
			InputStreamReader reader = new InputStreamReader(conn.getErrorStream(), "UTF-8");
			StringBuilder stringBuilder = new StringBuilder();
			char[] buffer = new char[64];
			int numRead = 0;
			while ((numRead = reader.read(buffer)) != -1) {
				String readData = new String(buffer, 0, numRead);
				stringBuilder.append(readData);
			}
			reader.close();

			result = stringBuilder.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public String fetch(String... params) {
		StringBuilder stringBuilder = null;
		// params[0] is the URL passed to execute; a null URL yields ''.
		if(params[0] == null) return "";
		URL url;
		try {
			stringBuilder = new StringBuilder();

			url = new URL(params[0]);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			
			String cookie = RequestHelper.getCookie();
			if(cookie!=null && !cookie.isEmpty()) {
				conn.setRequestProperty("Cookie", cookie);				
			}

			conn.setInstanceFollowRedirects(true);
			// Two seconds each for connecting and reading; a timeout ends in a catch block and
			// yields ''.
			conn.setConnectTimeout(2000);
			conn.setReadTimeout(2000);
			
			try {
				conn.connect();
			}
			catch(Exception ex) {
				return "";
			}

			// A 304 reply is reported as an empty body.
			if(conn.getResponseCode()==RequestHelper.HTTP_NOT_MODIFIED) {
				conn.disconnect();
				return "";
			}

			// For a 400 reply getInputStream throws, and the url.openStream fallback requests
			// again and throws too. The result is therefore '' with errorMessage set.
			if(conn.getResponseCode()==HttpURLConnection.HTTP_BAD_REQUEST) {
				errorMessage = readErrorStream(conn);
				if(errorMessage == null || errorMessage.isEmpty()) errorMessage = "Unknown error";
			}
					
			String charset = "UTF-8";
			try {
				String contentType = conn.getContentType();
		
			    // The match is case-sensitive: 'text/html; Charset=ISO-8859-1' gives 'ISO-8859-1',
			    // while lowercase 'charset=' falls back to UTF-8. A null content type throws,
			    // which also selects UTF-8.
			    if(contentType.contains("Charset="))
		            charset = contentType.substring(contentType.lastIndexOf("Charset=")).substring("Charset=".length());
			    else 
		            charset = "UTF-8";
			}
			catch(Exception ex) {
				charset = "UTF-8";
			}
			
			InputStreamReader reader = null;
		    if(charset!=null && charset.length()>0) {
				try {
					InputStream inputStream = conn.getInputStream();
					reader = new InputStreamReader(inputStream, charset);
				} catch (Exception e) {
					e.printStackTrace();
				}
		    }
	        // Reached when the charset is unknown to the platform or getInputStream failed; opens
	        // a fresh request decoded as UTF-8.
	        if(reader==null)
				reader = new InputStreamReader(url.openStream(), "UTF-8");
			
			char[] buffer = new char[64];
			int numRead = 0;
			// Reads 64 chars at a time until the end of the stream.
			while ((numRead = reader.read(buffer)) != -1) {
				String readData = new String(buffer, 0, numRead);
				stringBuilder.append(readData);
			}

			reader.close();

		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		return stringBuilder.toString();
	}

	public abstract void onResult(String result);
	
	@Override
	public Object doInBackground(Object... params) {
		// Runs on the background thread; the cast holds because runTask passes a String[].
		return fetch((String[])params);
	}

	@Override
	public void onPostExecute(Object result) {
		// Runs on the UI thread with the text returned by fetch.
		onResult((String)result);
    }

}
