/*
 * Holds a single integer up_count in a LibJson subtype; it reads 0 until set.
 */
package com.ixronex.app.tab.team.resource;

import com.app.lib.resource.LibJson;

public class Upcountpost extends LibJson {

    private int up_count;

    public int getUp_count() {
        return up_count;
    }

    public void setUp_count(int up_count) {
        this.up_count = up_count;
    }

}
