/*
 * Wraps a single mutable Toast reference that starts null until some caller assigns it.
 */
package com.ixronex.app.tab.scorecard.camera;

import android.widget.Toast;

public class ToastBoxer {
    public Toast toast = null;

    ToastBoxer() {
    }
}
