/*
 * Carries the uploads just added to the selection, either a caller's list or a single upload
 * wrapped in a new one-item list.
 */
package com.ixronex.app.tab.team.events;

import com.ixronex.app.tab.team.model.PhotoUpload;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the photos added to the selection.
 */
public class PhotoSelectionAddedEvent {

    private final List<PhotoUpload> mUploads;

    public PhotoSelectionAddedEvent(final List<PhotoUpload> uploads) {
        // The caller's list is stored as is, so changing it afterward changes what the event
        // reports.
        mUploads = uploads;
    }

    public PhotoSelectionAddedEvent(final PhotoUpload upload) {
        mUploads = new ArrayList<>();
        mUploads.add(upload);
    }

    /**
     * Throws unless the list holds exactly one upload.
     */
    public PhotoUpload getTarget() {
        if (!isSingleChange()) {
            throw new IllegalStateException("Can only call this when isSingleChange returns true");
        }
        return mUploads.get(0);
    }

    public boolean isSingleChange() {
        // An empty list also gives false, so getTarget throws for it too.
        return mUploads.size() == 1;
    }
}
