package com.quarerex.majordomo.store.span;

import com.quarerex.majordomo.data.core.Entity;

/**
 * Range over text with start and end defaulting to -1 when unset.
 */
public class TextRange extends Entity{
    private long start = -1;
    private long end = -1;

    /**
     * Takes start before end, the opposite order to TextSpan's constructors.
     */
    public TextRange(long start, long end) {
        super();
        this.start = start;
        this.end = end;
    }

    public TextRange(long id, long start, long end) {
        super();
        this.start = start;
        this.end = end;
        this.id = id;
    }

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
