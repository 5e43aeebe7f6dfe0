/*
 * Holds one compile-time constant flag that code in this package can test before logging; since it
 * is true, any code guarded by it runs.
 */
package com.ixronex.app.tab.scorecard.camera;

class MyDebug {
    final static boolean LOG = true;
}
