/*
 * Thin wrappers over android.util.Log; joining with "" turns a null tag or message into the text
 * "null" before logging.
 */
package com.quarerex.majordomo.support;

import android.util.Log;

public class Logger {
	public static void debug(String tag, String msg){
		Log.d("" + tag, "" + msg);
	}
	public static void error(String tag, String msg){
		Log.e("" + tag, "" + msg);
	}
	public static void info(String tag, String msg){
		Log.i("" + tag, "" + msg);
	}
}
