/*
 * AsyncTask that downloads a URL on a background thread and reports progress as a percentage. The
 * request can be made conditional with If-Modified-Since, and 301 redirects are followed by hand.
 * Before the body is read, it copies Last-Modified and Set-Cookie into both HttpHelper and
 * RequestHelper, so later Volley and task requests send them back. The text reaches onResult on
 * the UI thread. A 304 or any failure yields an empty string, a 400 also sets errorMessage, and
 * responded tells whether a non-304 reply got that far.
 */
package com.quarerex.majordomo.network;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class UrlFetchTask extends AsyncTask {

	/**
	 * Content-Length of the final response; -1 when unknown, which turns off percentage updates.
	 */
	public int contentLength;
	
	/**
	 * Last-Modified of the final response, or null when the header is absent.
	 */
	public String lastModified = "";
	/**
	 * Stays false for a 304, for a failed connection and for failures before the body stage.
	 */
	public boolean responded = false;

	public String errorMessage = null; 
	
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

	public String fetchUrl(String... params) {
		
		// A progress value of -1 is published first, before any connection is made.
		publishProgress(new Integer[]{-1});
		
		if(params[0] == null) return "";
		
		StringBuilder stringBuilder = null;
		HttpURLConnection conn = null;
		URL url = null;
		try {
			stringBuilder = new StringBuilder();
			url = new URL(params[0]);
			conn = (HttpURLConnection) url.openConnection();
			conn.setInstanceFollowRedirects(true);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// params[1], supplied by runTaskWithLastModified, makes the request conditional.
			if(params.length>=2 && params[1] != null)
				conn.setRequestProperty("If-Modified-Since", params[1]);
			try {
				conn.connect();
			}
			catch(Exception ex) {
				return "";
			}
			
			// follow 301 redirects by hand, sending If-Modified-Since when given
			while (conn.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) {
				// Each hop opens a new connection to the Location target. A 301 without Location
				// makes new URL(null) throw, which returns ''.
				url = new URL(conn.getHeaderField("Location"));
				conn = (HttpURLConnection) url.openConnection();
				if(params.length>=2 && params[1] != null)
					conn.setRequestProperty("If-Modified-Since", params[1]);
				conn.setConnectTimeout(10000);
				conn.setReadTimeout(10000);
				
				try {
					conn.connect();
				}
				catch(Exception ex) {
					return "";
				}
			}

			// this will be useful in the response handler
		    contentLength = conn.getContentLength();
			// Headers come from the final connection after any redirects.
			lastModified = conn.getHeaderField("Last-Modified");

			if(lastModified!=null) {
				// Written to both helpers so Volley requests and later tasks see the same value.
				HttpHelper.setLastModified(lastModified);
				RequestHelper.setLastModified(lastModified);
			}
			
			String setCookie = conn.getHeaderField("Set-Cookie");
			if(setCookie != null) {
				HttpHelper.setCookie(setCookie);
				RequestHelper.setCookie(setCookie);
			}
			
			// Cookie and Last-Modified were stored before this check, so a 304 still updates them.
			if(conn.getResponseCode()==RequestHelper.HTTP_NOT_MODIFIED) {
				conn.disconnect();
				return "";
			}

			// The error text is kept, but the body read below still runs and can end with ''.
			if(conn.getResponseCode()==HttpURLConnection.HTTP_BAD_REQUEST) {
				errorMessage = readErrorStream(conn);
				if(errorMessage == null || errorMessage.isEmpty()) errorMessage = "Unknown error";
			}
			
			// Set only after the 304 check.
			responded = true;
			String charset = "UTF-8";
			try {
				String contentType = conn.getContentType();
		
			    // The match ignores case; the value keeps anything after it, such as trailing
			    // parameters.
			    if(contentType.toLowerCase().contains("charset="))
		            charset = contentType.substring(contentType.toLowerCase().lastIndexOf("charset=")).substring("charset=".length());
			    else 
		            charset = "UTF-8";
			}
			catch(Exception ex) {
				// keep the default charset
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
	        // The fallback url.openStream makes a fresh request without If-Modified-Since and
	        // decodes it as UTF-8.
	        if(reader==null)
				reader = new InputStreamReader(url.openStream(), "UTF-8");
			
			char[] buffer = new char[64];
			int numRead = 0;
			long total = 0;
			while ((numRead = reader.read(buffer)) != -1) {
				String readData = new String(buffer, 0, numRead);
				stringBuilder.append(readData);
				// With contentLength 1000, after 640 chars read it publishes 64000/1000 = 64.
				// total counts chars while Content-Length counts bytes, so multibyte text can stay
				// below 100 until the final update.
				total += numRead;
				if(contentLength!=-1)
					publishProgress(new Integer[]{(int) ((total * 100) / contentLength)}); 
			}
			// A final 100 is published even when the length was unknown.
			publishProgress(new Integer[]{100}); 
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
		// Runs on the background thread; the cast holds because HttpHelper passes a String[].
		return fetchUrl((String[])params);
	}

	@Override
	public void onPostExecute(Object result) {
		// Runs on the UI thread with the text returned by fetchUrl.
		onResult((String)result);
    }

}
