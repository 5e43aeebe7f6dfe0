/*
 * Holds a list of Teammember rows and an op_flag string. The list starts empty, and getRows
 * returns it directly, so a caller's edits change this object.
 */
package com.ixronex.app.tab.team.resource;

import com.app.lib.resource.LibJson;

import java.util.ArrayList;

public class TeammemberList extends LibJson {

    private String op_flag;

    private ArrayList<Teammember> rows = new ArrayList<Teammember>();

    public String getOp_flag() {
        return op_flag;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    public ArrayList<Teammember> getRows() {
        return rows;
    }

    public void setRows(ArrayList<Teammember> rows) {
        this.rows = rows;
    }
}
