package com.quarerex.majordomo.store.span;

import com.quarerex.majordomo.data.core.Entity;

/**
 * Links a searchable content id, a module id and a path id; each id stays -1 until a constructor
 * or setter assigns it.
 */
public class TextSpan extends Entity{
    private long moduleId = -1;
    private long contentId = -1;
    private long pathId = -1;

    public TextSpan(long contentId, long moduleId, long pathId) {
        super();
        this.moduleId = moduleId;
        this.contentId = contentId;
        this.pathId = pathId;
    }

    public TextSpan(long id, long contentId, long moduleId, long pathId) {
        super();
        this.moduleId = moduleId;
        this.contentId = contentId;
        this.pathId = pathId;
        this.id = id;
    }

    public long getModuleId() {
        return moduleId;
    }
    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }
    public long getContentId() {
        return contentId;
    }
    public void setContentId(long contentId) {
        this.contentId = contentId;
    }
    public long getPathId() {
        return pathId;
    }
    public void setPathId(long pathId) {
        this.pathId = pathId;
    }
}
