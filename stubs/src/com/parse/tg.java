/*
 * Stand-in for Parse's SaveCallback (not served by any registry reached here).
 */
package com.parse;

public abstract class tg {

    /** done: the error is null on success. */
    public abstract void a(fy error);
}
