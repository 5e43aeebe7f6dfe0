/*
 * Holds a list of Team rows plus an op_flag string as a Serializable LibJson subtype. Serializing
 * it also writes every Team in rows.
 */
package com.ixronex.app.tab.team.resource;

import com.app.lib.resource.LibJson;

import java.io.Serializable;
import java.util.ArrayList;

public class Teams extends LibJson implements Serializable {

    /**
     * Changing this value makes previously serialized Teams instances fail to deserialize.
     */
    private static final long serialVersionUID = -2611515454400871479L;

    private String op_flag;

    private ArrayList<Team> rows = new ArrayList<Team>();

    public String getOp_flag() {
        return op_flag;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    public ArrayList<Team> getRows() {
        return rows;
    }

    public void setRows(ArrayList<Team> rows) {
        this.rows = rows;
    }
}
