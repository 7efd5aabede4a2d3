package com.quarerex.majordomo.network;

/**
 * How a response is applied to the cache; storeResponseHeaders only ever sets PARTIAL or REPLACE.
 */
public enum CacheMode {

	KEEP,

	/** 
	 * Set when the content status header says 'partial'.
	 */
	PARTIAL, 

	/**
	 * Set by default for each response.
	 */
	REPLACE
}
