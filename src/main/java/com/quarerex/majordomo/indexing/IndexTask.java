/*
 * Runs one indexing pass over the owner's copied JSON on a background thread, then tells the
 * owner's listeners on the main thread that it finished.
 */
package com.quarerex.majordomo.indexing;

import android.os.AsyncTask;

import com.quarerex.majordomo.support.Logger;

/**
 * A simple async task to run the indexing in the background
 */
class IndexTask extends AsyncTask<Void, Void, Void> {
	final ModuleIndexer owner;
	
	IndexTask(ModuleIndexer owner) {
		super();
		this.owner = owner;
	}

	protected Void runIndexing(Void... args) {
		long startTime = System.currentTimeMillis();
		
		owner.log("Starting index process");
		// Passes rootJson as read now, so indexMainJson stops early if startIndexing has since
		// replaced it.
		owner.indexMainJson(owner.rootJson);
		owner.log("Index process ended");
		
		long indexingTime = System.currentTimeMillis() - startTime;
		Logger.info(ModuleIndexer.TAG, "Finished indexing after " + Long.toString(indexingTime) + "ms");
		owner.log("Indexing took " + Long.toString(indexingTime) + "ms");
		// The owner's indexField adds to this total during the pass, and resetState zeroes it
		// before each run.
		owner.log("Html stripping took " + Long.toString(owner.htmlStripTimeMs) + "ms");
		
		return null;
	}
	
	public void finishIndexing(Void result) {
		owner.log("Finished json indexing");
		owner.notifyFinished();
	}

	@Override protected Void doInBackground(Void... args) { return runIndexing(args); }
	/**
	 * Skipped for a cancelled task, so a run that startIndexing replaced notifies no one.
	 */
	@Override public void onPostExecute(Void result) { finishIndexing(result); }
  
}
