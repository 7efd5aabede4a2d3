package com.quarerex.majordomo.net;

/**
 * Data format supported by DataMapper
 */
public enum DataFormat {
	/**
	 * UNKNOWN is what parseFormat returns for null or unrecognised strings.
	 */
	XML, JSON, HTML, UNKNOWN
}
