/*
 * Static web and device helpers. They format second counts as short Swedish durations, hash
 * strings to hex MD5, detect tablets from the screen layout, and normalize URLs, putting the
 * config's app.basePath in front of relative ones. isTablet and resolveUrl read the context and
 * config held by AppSession.
 */
package com.quarerex.majordomo.support;

import android.content.Context;
import android.content.res.Configuration;

import com.quarerex.majordomo.core.AppSession;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;

public class WebUtils {

    /**
     * Takes seconds and uses the largest unit reached, with 365-day years and 30-day months, and
     * integer division truncates: 90000 gives "1 dagar", 7200 gives "2 tim", and 59 gives "59 s".
     */
    public static String formatDuration(long duration) {
        String unit = "0";
        if (duration >= 31536000L) {
            duration = duration / 31536000L;
            unit = duration + " år";
        } else if (duration >= 2592000L) {
            duration = duration / 2592000L;
            unit = duration + " mån";
        } else if (duration >= 86400L) {
            duration = duration / 86400L;
            unit = duration + " dagar";
        } else if (duration >= 3600L) {
            duration = duration / 3600L;
            unit = duration + " tim";
        } else if (duration >= 60L) {
            duration = duration / 60L;
            unit = duration + " min";
        } else {
            unit = duration + " s";
        }
        return unit;
    }
    
    public static String md5(String s) {
        MessageDigest digest;
        try {
           
            digest = MessageDigest.getInstance("MD5");
            byte[] bytesOfMessage = s.getBytes("UTF-8");

            byte[] digestedBytes = digest.digest(bytesOfMessage);
            // The signum 1 keeps the digest positive; toString(16) drops leading zeros, so the
            // result can be shorter than 32 characters.
            BigInteger bi = new BigInteger(1, digestedBytes);
            return bi.toString(16);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
		return null;
        
    }
    
    public static boolean isTablet() {
		Context ctx = AppSession.getInstance().getContext();
    	// True when the masked screen size bits equal 4 or the LARGE constant.
    	boolean xlarge = ((ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4);
    	boolean large = ((ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
    	return (xlarge || large);
    }

	/**
	 * Resolves relative paths against the app's base path
	 */
	public static String resolveUrl(String url){
		if(url == null){
			return null;
		} else if(!url.toLowerCase().startsWith("http://") 
			&& !url.toLowerCase().startsWith("https://") 
			&& !(url.length() > 7 && url.substring(0, 8).equalsIgnoreCase("https://"))
			&& !(url.length() > 6 && url.substring(0, 7).equalsIgnoreCase("http://"))){
			try {
				// The base path is joined directly, with no separator added: basePath "B/" and
				// "img/a.png" give "B/img/a.png". A config without app.basePath makes the method
				// return null.
				return AppSession.getInstance().getConfig().getJSONObject("app").getString("basePath") + url;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			//Pass through
			return url;
		}
		
		return null;
	}
	
	/**
	 * Prepends HTTP if url doesn't contain it
	 */
	public static String ensureHttp(String url){
		if(url != null && !url.isEmpty() 
			&& !url.startsWith("http://")
			&& !url.startsWith("https://")
			){
			url = "http://" + url;
		}
		return url;
	}
	
	/**
	 * Validates if url is valid
	 */
	public static boolean isValidUrl(String url){
	    // Only checks that java.net.URL can parse the text, which needs a scheme it knows, so
	    // "host/path" without one is false.
	    URL u = null;
	    try{
	         u = new URL(url);
	    } catch(MalformedURLException e) {
	         return false;
	    }
	    return true;
	}
}
