/*
 * Callback pair announcing when face detection on a PhotoUpload starts and when it finishes.
 */
package com.ixronex.app.tab.team.listeners;

import com.ixronex.app.tab.team.model.PhotoUpload;

public interface OnFaceDetectionListener {

    void onFaceDetectionStarted(PhotoUpload photoToTag);

    void onFaceDetectionFinished(PhotoUpload photoToTag);
}
