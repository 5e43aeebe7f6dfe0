/*
 * Holds one team's profile as a plain bean. It carries officer names, descriptive text, counts,
 * balances, image links and status strings, plus a list of Member entries. Each getter returns its
 * field, and each setter stores its argument unchanged with no validation, so nulls and any
 * numbers pass straight through. Fields that are never set keep Java defaults: null for strings, 0
 * for ints and 0.0 for ave_handicap, while memberlist starts as an empty list. The class extends
 * LibJson and is Serializable, and Teams holds lists of it.
 */
package com.ixronex.app.tab.team.resource;

import com.app.lib.resource.LibJson;
import com.ixronex.app.tab.scorecard.resource.Member;

import java.io.Serializable;
import java.util.ArrayList;

public class Team extends LibJson implements Serializable {

    /**
     * Keeping this value fixed lets serialized Team objects still be read after compatible edits
     * to the class. Changing it makes previously serialized copies fail with InvalidClassException
     * when they are read back.
     */
    private static final long serialVersionUID = 4276715250872449295L;

    private int id;
    private String name;
    private String short_name;
    private String captain_name;
    private String vice_captain_name;
    private String secretary_name;
    private String brief;
    private String constitution;
    /**
     * Kept as a String with no parsing here, so it holds whatever text was set, in any format.
     */
    private String establish_day;
    private String slogon;
    private String vision;
    /**
     * Defaults to 0.0, so an unset handicap cannot be told apart from a real handicap of zero.
     */
    private double ave_handicap;
    /**
     * This count is stored separately from memberlist, and nothing here keeps it equal to
     * memberlist.size(). For example, setMembers(12) on a team with an empty list leaves members
     * at 12 and the list empty.
     */
    private int members;
    private int course_id;
    private String course_name;
    private String address;

    private String region_name;
    private String region_code;
    private String notice;
    /**
     * score_balance is a String while coin_balance is an int, so when unset this one reads null
     * and coin_balance reads 0.
     */
    private String score_balance;
    private int coin_balance;
    private String weixin;
    private String weibo;

    /**
     * Initialized empty so that getMemberlist returns a usable list before any setter runs. Java
     * serialization of a Team also writes this list and every Member in it, so it fails with
     * NotSerializableException if any Member is not serializable.
     */
    private ArrayList<Member> memberlist = new ArrayList<Member>();

    private String logo_url;
    private String uniform_url;
    private String flag_url;
    private String join_flag;
    private String op_flag;
    private String leader_name;
    private String new_flag;
    private String role;
    /**
     * Defaults to 0, and no method here derives it from other fields.
     */
    private int sum;
    private String valid_flag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getShort_name() {
        return short_name;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public String getCaptain_name() {
        return captain_name;
    }

    public void setCaptain_name(String captain_name) {
        this.captain_name = captain_name;
    }

    public String getVice_captain_name() {
        return vice_captain_name;
    }

    public void setVice_captain_name(String vice_captain_name) {
        this.vice_captain_name = vice_captain_name;
    }

    public String getSecretary_name() {
        return secretary_name;
    }

    public void setSecretary_name(String secretary_name) {
        this.secretary_name = secretary_name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getConstitution() {
        return constitution;
    }

    public void setConstitution(String constitution) {
        this.constitution = constitution;
    }

    public String getEstablish_day() {
        return establish_day;
    }

    public void setEstablish_day(String establish_day) {
        this.establish_day = establish_day;
    }

    public String getSlogon() {
        return slogon;
    }

    public void setSlogon(String slogon) {
        this.slogon = slogon;
    }

    public String getVision() {
        return vision;
    }

    public void setVision(String vision) {
        this.vision = vision;
    }

    public double getAve_handicap() {
        return ave_handicap;
    }

    public void setAve_handicap(double ave_handicap) {
        this.ave_handicap = ave_handicap;
    }

    public int getMembers() {
        return members;
    }

    public void setMembers(int members) {
        this.members = members;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getRegion_code() {
        return region_code;
    }

    public void setRegion_code(String region_code) {
        this.region_code = region_code;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getScore_balance() {
        return score_balance;
    }

    public void setScore_balance(String score_balance) {
        this.score_balance = score_balance;
    }

    public int getCoin_balance() {
        return coin_balance;
    }

    public void setCoin_balance(int coin_balance) {
        this.coin_balance = coin_balance;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getWeibo() {
        return weibo;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public String getUniform_url() {
        return uniform_url;
    }

    public void setUniform_url(String uniform_url) {
        this.uniform_url = uniform_url;
    }

    public String getFlag_url() {
        return flag_url;
    }

    public void setFlag_url(String flag_url) {
        this.flag_url = flag_url;
    }

    public String getJoin_flag() {
        return join_flag;
    }

    public void setJoin_flag(String join_flag) {
        this.join_flag = join_flag;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    public String getLeader_name() {
        return leader_name;
    }

    public void setLeader_name(String leader_name) {
        this.leader_name = leader_name;
    }

    public String getNew_flag() {
        return new_flag;
    }

    public void setNew_flag(String new_flag) {
        this.new_flag = new_flag;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }

    public String getValid_flag() {
        return valid_flag;
    }

    public void setValid_flag(String valid_flag) {
        this.valid_flag = valid_flag;
    }

    /**
     * Returns the live list rather than a copy, so a caller that adds or removes entries changes
     * this Team.
     */
    public ArrayList<Member> getMemberlist() {
        return memberlist;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through this Team;
     * passing null makes getMemberlist return null.
     */
    public void setMemberlist(ArrayList<Member> memberlist) {
        this.memberlist = memberlist;
    }
}
