/*
 * LibJson subtype wrapping a list of Match rows from the team resource package.
 */
package com.ixronex.app.tab.scorecard.resource;

import com.app.lib.resource.LibJson;
import com.ixronex.app.tab.team.resource.Match;

import java.util.ArrayList;

public class Matchlist extends LibJson {

    /**
     * Empty by default. getRows hands out this same list and setRows keeps the given reference, so
     * changes through either side are shared.
     */
    private ArrayList<Match> rows = new ArrayList<>();

    public ArrayList<Match> getRows() {
        return rows;
    }

    public void setRows(ArrayList<Match> rows) {
        this.rows = rows;
    }
}
