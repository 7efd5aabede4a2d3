/*
 * Stand-in for Parse's ParseException (not served by any registry reached here).
 */
package com.parse;

/**
 * Carries no error code or message, unlike Parse's.
 */
public class ParseException extends Exception {
}
