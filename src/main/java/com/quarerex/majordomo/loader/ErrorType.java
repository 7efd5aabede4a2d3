package com.quarerex.majordomo.loader;

/**
 * Enumeration to identify internal error types
 * when loading and parsing data for the app
 */
public enum ErrorType {JSON_PARSE_ERROR, XML_PARSE_ERROR, NETWORK_ERROR, SERVER_ERROR, UNKNOWN_ERROR };
