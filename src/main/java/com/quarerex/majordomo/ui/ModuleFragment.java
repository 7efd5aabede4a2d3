/*
 * Base fragment for modules that load remote data. loadModule either starts a DataRequest on a
 * copy of the module json, registering the module in ModuleStore and showing the session's loading
 * indicator, or calls onDataReady directly when the provider reports no data source. Errors come
 * back through onError, which hides the loading indicator, shows a toast for the error type and
 * still presents any partial result. onPause and onDestroyView cancel loading, and onDestroyView
 * also clears the stored indexes and removes the last ModuleStore entry, balancing registerModule.
 */
package com.quarerex.majordomo.ui;

import android.view.Menu;
import android.view.MenuInflater;
import android.widget.Toast;

import com.quarerex.ais.R;
import com.quarerex.majordomo.converter.modules.BaseModuleFragment;
import com.quarerex.majordomo.core.AppSession;
import com.quarerex.majordomo.loader.DataRequest;
import com.quarerex.majordomo.loader.ErrorListener;
import com.quarerex.majordomo.loader.ErrorType;
import com.quarerex.majordomo.loader.store.ModuleStore;
import com.quarerex.majordomo.net.DataMapper;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ModuleFragment extends BaseModuleFragment implements ErrorListener{
	private final static String TAG = ModuleFragment.class.getSimpleName();

	private DataRequest loader = null;
	
	private void showErrorMessage(ErrorType error){
		
		String message = "";
		switch (error) {
			case NETWORK_ERROR:
				message = getResources().getString(R.string.data_mapping_no_internet);
				break;

			case SERVER_ERROR:
				message = getResources().getString(R.string.data_mapping_no_server);
				break;

			case JSON_PARSE_ERROR:
			case XML_PARSE_ERROR:
				message = getResources().getString(R.string.data_mapping_invalid_server_data);
				break;
	
			// Other error types still reach showToast, with an empty message.
			default: break;
		}
		showToast(message);
		
	}
	private void showToast(String text){
		Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		cancelLoading();
		
		//Clear stored indexes of a data mapped module
		if (json != null && provider.hasDataSource()){
			DataMapper.clearPreviousIndexes(json);
			ModuleStore.getInstance().removeLast();
		}
	}
	
	/**
	 * Callback to be overridden by subclasses
	 */
	abstract protected void onDataReady();
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Removes every item already in the menu, including any the superclass just added.
		menu.clear();
	}

	@Override
	public void onError(JSONObject result, ErrorType error) {
		AppSession.getInstance().hideLoading();			

		//Show error message
		if (error != null){
			showErrorMessage(error);
		}
		
		//If there is any data, continue presenting
		if (result != null){
			// Data that arrives with an error is still stored under stateKey and presented through
			// the normal onDataReady path.
			this.setData(result, stateKey);
			this.onDataReady();
		}

	}
	
	/**
	 * Load module
	 */
	public void loadModule(){

		if (json != null && provider.hasDataSource()){
			//Save module for later
			ModuleStore.getInstance().registerModule(json);
			
			// Load from a copy of the module json
			try {
				// The request gets its own object, separate from the json registered in
				// ModuleStore.
				JSONObject mapJson = new JSONObject(json.toString());

				//Load data and assign to module
				loader = new DataRequest(this, mapJson, provider);
				// loader is assigned before start so that cancelLoading can stop it. If copying
				// fails, nothing is started and onDataReady is not called.
				loader.start();
				AppSession.getInstance().showLoading();			
			} catch (JSONException e) {
			}

			
		} else {
			onDataReady();
		}
	}

	protected void cancelLoading(){
		
		if (json != null && provider.hasDataSource()){
			// Hides the loading indicator even if no request was started.
			AppSession.getInstance().hideLoading();
			if(loader != null){
				loader.stop();
			}
		}
		
	}


    @Override
    public void onPause() {
        super.onPause();
        cancelLoading();
    }
}
