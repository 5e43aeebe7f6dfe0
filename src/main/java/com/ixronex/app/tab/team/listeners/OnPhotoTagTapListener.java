/*
 * Single callback that receives the PhotoTag produced by a new-tag tap.
 */
package com.ixronex.app.tab.team.listeners;

import com.ixronex.app.tab.team.model.PhotoTag;

public interface OnPhotoTagTapListener {

    void onNewPhotoTagTap(PhotoTag photoTag);
}
