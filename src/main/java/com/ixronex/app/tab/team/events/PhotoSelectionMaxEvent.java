/*
 * Holds one or more PhotoUpload targets. getTarget may be called only when exactly one target is
 * held, and throws IllegalStateException otherwise.
 */
package com.ixronex.app.tab.team.events;

import com.ixronex.app.tab.team.model.PhotoUpload;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectionMaxEvent {

    private final List<PhotoUpload> mUploads;

    /**
     * Keeps the caller's list itself, so later changes to that list show through getTargets.
     */
    public PhotoSelectionMaxEvent(final List<PhotoUpload> uploads) {
        mUploads = uploads;
    }

    /**
     * Wraps a single upload in a new one-element list, so isSingleChange is true.
     */
    public PhotoSelectionMaxEvent(final PhotoUpload upload) {
        mUploads = new ArrayList<>();
        mUploads.add(upload);
    }

    public List<PhotoUpload> getTargets() {
        return mUploads;
    }

    public PhotoUpload getTarget() {
        if(!isSingleChange()) {
            throw new IllegalStateException("Can only call this when isSingleChange returns true");
        }
        return mUploads.get(0);
    }

    /**
     * True only for size 1; an empty list or two or more targets give false.
     */
    public boolean isSingleChange() {
        return mUploads.size() == 1;
    }

}
