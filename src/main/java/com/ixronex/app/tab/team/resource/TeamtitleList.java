package com.ixronex.app.tab.team.resource;

import com.app.lib.resource.LibJson;

import java.util.ArrayList;

/**
 * Wraps a list of Teamtitle rows; the list starts empty, so getRows is non-null until
 * setRows(null) is called.
 */
public class TeamtitleList extends LibJson {
    private ArrayList<Teamtitle> rows = new ArrayList<Teamtitle>();

    public ArrayList<Teamtitle> getRows() {
        return rows;
    }

    public void setRows(ArrayList<Teamtitle> rows) {
        this.rows = rows;
    }
}
