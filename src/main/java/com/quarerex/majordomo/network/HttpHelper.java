/*
 * Static helpers for the AsyncTask fetches: a process-wide cookie and last-modified value, reading
 * an HTTP entity into text, and starting a task with its parameters. UrlFetchTask writes the
 * cookie and last-modified both here and into RequestHelper.
 */
package com.quarerex.majordomo.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;

public class HttpHelper {
	
	/**
	 * Shared by all callers in the process; the last write wins.
	 */
	public static String cookie = null;
	public static String lastModified = null;

	public static String getCookie() {
		return cookie;
	}

	/**
	 * Joins lines with no separator, since readLine drops the line breaks, so "a\nb" becomes "ab".
	 * After an IOException it returns whatever text was read so far.
	 */
	public static String readEntity(HttpEntity entity) {
		
		String result = "";
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(
					entity.getContent(), "UTF-8"));
			
			String line = reader.readLine();
			while (line != null) {
				result += line;
				line = reader.readLine();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			// Closing in finally releases the stream even when reading fails.
			try {
				if(reader != null )
					reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}

	public static void setCookie(String cookie) {
		HttpHelper.cookie = cookie;
	}

	/*
	 * Starts the task; its result is delivered to the task's onResult.
	 */	
	public static void runTask(String url, UrlFetchTask task) {
		// execute turns the array into the task's params, so params[0] is the URL.
		task.execute(new String[]{url});
	}

	/*
	 * Starts the task; its result is delivered to the task's onResult.
	 */
	public static void runTask(String url, SimpleFetchTask task) {
		task.execute(new String[]{url});
	}

	public static void runTaskWithLastModified(String url, String lastModified, UrlFetchTask task) {
		// The second element becomes params[1], which UrlFetchTask sends as If-Modified-Since.
		task.execute(new String[]{url,lastModified});
	}
	
	public static String getLastModified() {
		return lastModified;
	}

	public static void setLastModified(String lastModified) {
		HttpHelper.lastModified = lastModified;
	}
	
	public static String toUtf8(String value) {
		try {
			// Encodes to UTF-8 bytes and decodes them with the platform default charset; if the
			// encoding step throws, the value is returned as given.
			value = new String(value.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return value;
	}
	
}
