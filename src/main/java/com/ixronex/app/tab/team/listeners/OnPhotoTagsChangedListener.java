/*
 * Callback that reports one PhotoTag change, with a boolean flag saying whether it was added.
 */
package com.ixronex.app.tab.team.listeners;

import com.ixronex.app.tab.team.model.PhotoTag;

public interface OnPhotoTagsChangedListener {

    void onPhotoTagsChanged(PhotoTag photoTag, boolean added);
}
