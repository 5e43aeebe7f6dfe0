/*
 * Carries a team's id, name, slogon, member count, logo_url and op_flag, together with a Share
 * object and a list of Teamfeed rows, as a LibJson subtype. Unlike Team it is not Serializable,
 * and members here is a String rather than an int.
 */
package com.ixronex.app.tab.team.resource;

import com.app.lib.resource.LibJson;
import com.ixronex.app.resource.Share;

import java.util.ArrayList;

public class TeamfeedList extends LibJson {

    private int team_id;
    private String name;
    private String slogon;
    private String members;
    private String logo_url;
    private String op_flag;
    /**
     * Starts null, since nothing in this class creates a Share, so getShare returns null until
     * setShare is called.
     */
    private Share share;

    /**
     * Starts as an empty list, so getRows returns non-null unless setRows(null) was called;
     * setRows stores the given list itself, not a copy.
     */
    private ArrayList<Teamfeed> rows = new ArrayList<Teamfeed>();

    public int getTeam_id() {
        return team_id;
    }

    public void setTeam_id(int team_id) {
        this.team_id = team_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSlogon() {
        return slogon;
    }

    public void setSlogon(String slogon) {
        this.slogon = slogon;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    public ArrayList<Teamfeed> getRows() {
        return rows;
    }

    public void setRows(ArrayList<Teamfeed> rows) {
        this.rows = rows;
    }

    public Share getShare() {
        return share;
    }

    public void setShare(Share share) {
        this.share = share;
    }
}
