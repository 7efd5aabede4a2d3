/*
 * Receives search matches on the main thread, sorted heaviest first.
 */
package com.quarerex.majordomo.indexing.search;

import java.util.ArrayList;

public interface ResultsCallback{
	public void onResults(ArrayList results);
}
