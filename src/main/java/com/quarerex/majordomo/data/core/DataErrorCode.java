package com.quarerex.majordomo.data.core;

/**
 * What went wrong in the data layer, carried by an AccountException.
 */
public enum DataErrorCode {
	/**
	 * AccountException prints the constant's name, so renaming one changes logged text.
	 */
	GET_ERROR,
	INSERT_ERROR,
	UPDATE_ERROR,
	INVALID_DATA_OBJECT,
	INVALID_DATA_VALUES,
	INVALID_DATA_SOURCE,
	DATA_SOURCE_DELETE_ERROR,
	DATA_SOURCE_OPEN_ERROR
}
