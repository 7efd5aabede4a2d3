package com.quarerex.majordomo.data.core;

/**
 * Failure of the account's data store, tagged with the class that raised it.
 */
public class AccountException extends Exception {

	private final String tag;
	private final DataErrorCode errorCode;

	public AccountException(String tag, String message) {
		// The error code is optional; a null one is left out of toString.
		this(tag, message, null);
	}

	public AccountException(String tag, String message, DataErrorCode errorCode) {
		super(message);
		this.tag = tag;
		this.errorCode = errorCode;
	}

	@Override
	public String toString() {
		// For example, tag "Store", message "closed" and INSERT_ERROR give "Store: closed
		// (INSERT_ERROR)".
		return tag + ": " + getMessage() + (errorCode == null ? "" : " (" + errorCode + ")");
	}
}
