/*
 * No-argument single-tap callback that returns a boolean to its caller.
 */
package com.ixronex.app.tab.team.listeners;

public interface OnSingleTapListener {

    boolean onSingleTap();
}
