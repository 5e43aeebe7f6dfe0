/*
 * LibJson subtype holding an ordered list of Dailyscore rows.
 */
package com.ixronex.app.tab.scorecard.resource;

import com.app.lib.resource.LibJson;

import java.util.ArrayList;

public class Dailyscorelist extends LibJson {

    /**
     * Starts as an empty list, so getRows returns non-null unless setRows was given null. The
     * setter stores the caller's list itself, not a copy.
     */
    private ArrayList<Dailyscore> rows = new ArrayList<>();

    public ArrayList<Dailyscore> getRows() {
        return rows;
    }

    public void setRows(ArrayList<Dailyscore> rows) {
        this.rows = rows;
    }
}
