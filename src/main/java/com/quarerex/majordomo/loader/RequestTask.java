package com.quarerex.majordomo.loader;

import android.os.AsyncTask;
import android.util.Pair;

import com.quarerex.majordomo.loader.store.ModuleSource;
import com.quarerex.majordomo.loader.store.ModuleStore;
import com.quarerex.majordomo.loader.store.ValueCache;
import com.quarerex.majordomo.net.DataFormat;
import com.quarerex.majordomo.net.UrlFetcher;
import com.quarerex.majordomo.loader.template.ParamSet;
import com.quarerex.majordomo.support.Logger;
import com.quarerex.majordomo.support.WebUtils;

import org.json.JSONObject;

/**
 * AsyncTask for triggering the data load, parse and mapping of data
 * for the JSON supplied in the task.
 */
class RequestTask extends AsyncTask 
{
	final DataRequest owner;
	private ParamSet source = null;



	public RequestTask(DataRequest owner, ParamSet source)
	{
		super();
		this.owner = owner;
		this.source = source;
	}
	
	/**
	 * Sends a request to the supplied url and maps the response to
	 * the JSONObject using the specified format.
	 * @param url
	 * @param options
	 * @param format
	 * @throws RequestException
	 */
	private void sendMapped(String url, JSONObject options, DataFormat format) throws RequestException {
		// Responses are cached by url, so a repeated request for the same url skips the network
		// fetch.
		String response = ValueCache.get(url);
		
		if (response == null)
		{
			response = UrlFetcher.fetch(url, this.source);
			ValueCache.put(url, response);
		}
		
		DataMapper dm = new DataMapper(options, response, format);
		if (!dm.hasData())
		{
			throw new RequestException("Unreadable data from " + url, format == DataFormat.JSON ? ErrorType.JSON_PARSE_ERROR : ErrorType.XML_PARSE_ERROR);
		}
		dm.mapAll();
    
	}
	
  /**
   * Sends a request to the previous valid url
   * @param options
   * @throws RequestException
   */
	@SuppressWarnings("unchecked")
	private void sendPrevious(JSONObject options) throws RequestException
	{
			// Used when the configured url is invalid: it falls back to the most recent valid
			// module source.
			ModuleSource module = ModuleStore.getInstance().findLatestValid();
			if (module != null)
			{
			
			String url = module.getUrl();
		    DataFormat format = module.getFormat();
			
		    // Unlike sendMapped, this path does not store a freshly fetched response in the cache.
		    String response = ValueCache.get(url);
		    if (response == null)
		    {
		    	response = UrlFetcher.fetch( url, source );
		    }
		    
		    // A null response maps nothing and raises no error.
		    if (response != null)
			{
				DataMapper dm = new DataMapper(options, response, format);
				dm.mapAll();
			}
		    
			}
			else
			{
	    		// SERVER_ERROR is used here so that runRequest applies the default data.
	    		throw new RequestException("No previous url", ErrorType.SERVER_ERROR);
			}

	}
	
	/**
	 * Notify the owner that there has been an error
	 * @param options
	 * @param error
	 */
	private void notifyListener(JSONObject options, ErrorType error)
	{
		if (owner.listener != null)
		{
			owner.listener.onError(options, error);
		}
	}
	
	/**
	 * Runs the action of collecting the data, parsing it 
	 * and applying the path expressions found in the json supplied as a param.
	 * @param params JSONObject to be processed
	 * @return JSONObject with the data applied in all the allowed places and 
	 * error type if there has been and error
	 */
	protected Pair runRequest(JSONObject... params)
	{
		ErrorType error = null;		
		// Only the first parameter is used.
		JSONObject options = params[0];
		DataFormat format = DataFormat.UNKNOWN;

		try 
		{
		    
		    String url;
		    url = owner.source.getUrl();
		    format = owner.source.getDataType();
		    
		    // The http prefix is ensured before validation, so a url given without a scheme can
		    // still pass.
		    url = WebUtils.ensureHttp(url);
		    
		    if ( !WebUtils.isValidUrl(url) )
		    {
		    	sendPrevious(options);
		    }
		    else
		    {
		    	sendMapped(url, options, format);
		    }
	    
		} 
		catch (RequestException e) 
		{
			Logger.error(DataRequest.TAG, "Error data mapping " + " module: "+options.optString("id"));
			Logger.error(DataRequest.TAG,  e.getMessage() + "");
			
			// On a server error the owner's options are still mapped, without response data, and
			// returned. For any other error the listener receives null options.
			error = e.getErrorType();

			// Apply default data if there is something wrong
			if (e.getErrorType() == ErrorType.SERVER_ERROR)
			{	
				DataMapper pm = new DataMapper(owner.options, "", format);
				pm.mapAll();			
			}
			else
			{
				options = null;
			}
			
		}

		
		return new Pair(options, error);
	}
	
	
	/**
	 * Allows the caller to process the JSONObject with all the data applied in
	 * a safe way. If there has been an error.
	 * @param result Pair of JSONObject with the data all applied and error type
	 */
	public void deliverResult(Pair result)
	{
		// The listener is called on success too, with a null error.
		notifyListener((JSONObject) result.first, (ErrorType) result.second);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected Object doInBackground(Object... params) 
	{
		// Runs off the main thread. onPostExecute then delivers the result on the UI thread.
		return runRequest((JSONObject[]) params);
	}
	
	@Override
	public void onPostExecute(Object result) 
	{
		deliverResult((Pair) result);
	}
}
