/*
 * Stand-in for Parse's SaveCallback (not served by any registry reached here).
 */
package com.parse;

public abstract class SaveCallback {

    /** The error is null on success. */
    public abstract void done(ParseException error);
}
