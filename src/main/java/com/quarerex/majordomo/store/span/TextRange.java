/*
 * Pairs a parent id with a child id as an Entity. The two-argument constructor leaves the
 * inherited id as Entity sets it, while the three-argument constructor also assigns it, taking the
 * id as its first argument.
 */
package com.quarerex.majordomo.store.span;

import com.quarerex.majordomo.data.core.Entity;

/**
 * Links a parent id to a child id, each -1 when unset.
 */
public class TextRange extends Entity{
    /**
     * Both constructors overwrite these fields, so -1 remains only when a caller passes it in.
     */
    private long parentId = -1;
    private long childId = -1;

    public TextRange(long parentId, long childId) {
        super();
        this.parentId = parentId;
        this.childId = childId;
    }

    public TextRange(long id, long parentId, long childId) {
        super();
        this.parentId = parentId;
        this.childId = childId;
        this.id = id;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public long getChildId() {
        return childId;
    }

    public void setChildId(long childId) {
        this.childId = childId;
    }
}
