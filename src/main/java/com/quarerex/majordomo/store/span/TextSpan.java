package com.quarerex.majordomo.store.span;

import com.quarerex.majordomo.data.core.Entity;

/**
 * Plain span record; every position field stays -1 until a constructor or setter assigns it.
 */
public class TextSpan extends Entity{
    private long start = -1;
    private long end = -1;
    private long offset = -1;

    /**
     * Note the parameter order: end comes before start, unlike TextRange. Callers passing (start,
     * end) get them swapped.
     */
    public TextSpan(long end, long start, long offset) {
        super();
        this.start = start;
        this.end = end;
        this.offset = offset;
    }

    /**
     * Same reversed end/start order as the three-argument constructor, with the entity id first.
     */
    public TextSpan(long id, long end, long start, long offset) {
        super();
        this.start = start;
        this.end = end;
        this.offset = offset;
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
    public long getOffset() {
        return offset;
    }
    public void setOffset(long offset) {
        this.offset = offset;
    }
}
