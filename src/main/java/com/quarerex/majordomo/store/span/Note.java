/*
 * Holds a piece of note text as an Entity. The one-argument constructor leaves the inherited id as
 * Entity sets it, while the two-argument constructor assigns it.
 */
package com.quarerex.majordomo.store.span;

import com.quarerex.majordomo.data.core.Entity;

public class Note extends Entity{
    private String text = null;

    public Note(long id, String text) {
        super();
        this.text = text;
        this.id = id;
    }

    public Note(String text) {
        super();
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
