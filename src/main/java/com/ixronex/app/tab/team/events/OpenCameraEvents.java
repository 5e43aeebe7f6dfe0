/*
 * Holds no data; the event's type alone is the signal.
 */
package com.ixronex.app.tab.team.events;

public class OpenCameraEvents {

    public OpenCameraEvents() {
    }
}
