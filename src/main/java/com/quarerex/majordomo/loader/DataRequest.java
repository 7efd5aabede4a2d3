package com.quarerex.majordomo.loader;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import com.quarerex.majordomo.datasource.DataSource;

import org.json.JSONObject;

/**
 * Class use to create a data request to a module source. It starts the requesting
 * task and triggers the data mapping for all the modules.
 */
public class DataRequest
{
	static String TAG = DataRequest.class.getSimpleName();
	public static String OPTIONS_KEY = "options";
	public static String DATA_TYPE_KEY = "dataType";
	public static String DATA_SOURCE_KEY = "dataSource";
	public static String URL_KEY = "url";
	
	JSONObject options = null;
	ErrorListener listener = null;
	private RequestTask task = null;
	DataSource source = null;
	
	/**
	 * Create a request for the specified listener using the contents of options
	 * @param listener
	 * @param options
	 */
	public DataRequest(ErrorListener listener, JSONObject options, DataSource source) 
	{
		this.options = options;
		this.listener = listener;
		this.source = source;
	}

	/**
	 * Starts the collection of data.
	 */
	@SuppressLint("InlinedApi")
	public void start()
	{		
		// source must be non-null. Headers are taken when the request starts, not when it is
		// constructed.
		task = new RequestTask(this, source.getHeaders());

		int android_ver = Build.VERSION.SDK_INT;
		// On API 12 and below plain execute is used. From 13 the thread pool executor lets several
		// requests run in parallel instead of one after another.
		if (android_ver <= 12)
			task.execute(new JSONObject[]{this.options});
		else {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new JSONObject[]{this.options});
		}
	}
	
	/**
	 * Stops the collection of data and the task
	 */
	public void stop()
	{
		// Does nothing if start was never called. cancel(true) may interrupt the running work, and
		// onPostExecute is then not called.
		if (task != null)
		{
			task.cancel(true);
		}
	}
	
}
