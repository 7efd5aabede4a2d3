/*
 * Activity base that passes each onActivityResult call to its registered ActivityResultListener
 * objects in registration order, and only then runs the normal superclass handling.
 */
package com.quarerex.majordomo.converter.navigation;

import android.content.Intent;
import android.support.v7.app.ActionBarActivity;

import java.util.ArrayList;

public class MDBaseActivity extends ActionBarActivity {
	/**
	 * Raw list of listeners. addListener skips an entry that contains() already finds, so the same
	 * listener is never registered twice.
	 */
	ArrayList listeners = new ArrayList();
	
	public void addListener(ActivityResultListener listener){
		if(!listeners.contains(listener)){
			listeners.add(listener);
		}
	}
	
	public void removeListener(ActivityResultListener listener){
		if(listeners.contains(listener)){
			listeners.remove(listener);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ActivityResultListener listener;
		// size() is read again on each pass, and null entries are skipped.
		for (int i = 0; i < listeners.size(); i++) {
			listener = (ActivityResultListener) listeners.get(i);
			if (listener != null) {
				listener.onActivityResult(requestCode, resultCode, data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
