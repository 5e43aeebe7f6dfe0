package com.ixronex.app.tab.team.events;

/**
 * Posted by CameraActivity with the path of the photo it has just taken.
 */
public class CameraTablephotoEvents {

    private final String mUrl;

    public CameraTablephotoEvents(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
