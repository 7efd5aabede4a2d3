/*
 * Callbacks ModuleIndexer sends as an indexing run starts and ends.
 */
package com.quarerex.majordomo.indexing;

public interface IndexListener {
	public void onIndexingStarted();
	public void onIndexingFinished();
}
