package com.ixronex.app.tab.team.events;

import com.ixronex.app.tab.team.model.PhotoUpload;

/**
 * Posted by PhotoUploadController when a photo was added to the selection.
 */
public class PhotoSelectionAddedEvent {

    private final PhotoUpload mUpload;

    public PhotoSelectionAddedEvent(final PhotoUpload upload) {
        mUpload = upload;
    }

    public PhotoUpload getTarget() {
        return mUpload;
    }

    /**
     * Always true: photos are added one at a time.
     */
    public boolean isSingleChange() {
        return true;
    }

}
