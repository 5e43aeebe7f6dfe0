/*
 * Serializable LibJson subtype describing one score card: local and network ids, match and group
 * ids, recorder, course, hole selection, Hole and Member lists, start times, confirmation state
 * and a Share. Default serialization writes the holes list, the members list and the share field.
 * Every Hole in the list and the Share must be serializable, or writing throws
 * NotSerializableException. Member handles its own per-hole array. Each setter stores its value as
 * given, with no checks or copies.
 */
package com.ixronex.app.tab.scorecard.resource;

import com.app.lib.resource.LibJson;
import com.ixronex.app.hole.resource.Hole;
import com.ixronex.app.resource.Share;

import java.io.Serializable;
import java.util.ArrayList;

public class Scorecardinfo extends LibJson implements Serializable{
	/**
	 * Pinned stream version. Saved Scorecardinfo objects fail to load if it changes.
	 */
	private static final long serialVersionUID = 2424764231943182821L;
	//记分卡ID
	private int id;
	private int network_id;
	private int match_id;
	private int match_group_id;
	private int group_index;
	private int recorder_id;
	private int course_id;
	private String course_name;
	/**
	 * hole_group and hole_ids are kept as raw strings and are not parsed here. hole_count is set
	 * on its own, so nothing in this class keeps it matching holes.size() or the ids string.
	 */
	private String hole_group;
	private String hole_ids;
	private int hole_count;
	/**
	 * holes and members start as empty lists. Their getters return these live lists, so a caller
	 * that adds to them changes this card directly.
	 */
	private ArrayList<Hole> holes=new ArrayList<Hole>();
	private ArrayList<Member> members=new ArrayList<Member>();
	private int standard;
	private String start_time;
	private String start_at;
	/**
	 * Status and confirmation values are free-form strings with no fixed set enforced here.
	 */
	private String mstatus;
	private String confirm_flag;
	private String confirm_time;
	private String show_confirm;
	private String created;
	private String modified;
	/**
	 * Stays null until setShare is called.
	 */
	private Share share;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getNetwork_id() {
		return network_id;
	}
	public void setNetwork_id(int network_id) {
		this.network_id = network_id;
	}
	public int getMatch_id() {
		return match_id;
	}
	public void setMatch_id(int match_id) {
		this.match_id = match_id;
	}
	public int getMatch_group_id() {
		return match_group_id;
	}
	public void setMatch_group_id(int match_group_id) {
		this.match_group_id = match_group_id;
	}
	public int getGroup_index() {
		return group_index;
	}
	public void setGroup_index(int group_index) {
		this.group_index = group_index;
	}
	public int getRecorder_id() {
		return recorder_id;
	}
	public void setRecorder_id(int recorder_id) {
		this.recorder_id = recorder_id;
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
	public String getHole_group() {
		return hole_group;
	}
	public void setHole_group(String hole_group) {
		this.hole_group = hole_group;
	}
	public String getHole_ids() {
		return hole_ids;
	}
	public void setHole_ids(String hole_ids) {
		this.hole_ids = hole_ids;
	}
	public int getHole_count() {
		return hole_count;
	}
	public void setHole_count(int hole_count) {
		this.hole_count = hole_count;
	}
	public int getStandard() {
		return standard;
	}
	public void setStandard(int standard) {
		this.standard = standard;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getStart_at() {
		return start_at;
	}
	public void setStart_at(String start_at) {
		this.start_at = start_at;
	}
	public String getMstatus() {
		return mstatus;
	}
	public void setMstatus(String mstatus) {
		this.mstatus = mstatus;
	}
	public String getConfirm_flag() {
		return confirm_flag;
	}
	public void setConfirm_flag(String confirm_flag) {
		this.confirm_flag = confirm_flag;
	}
	public String getConfirm_time() {
		return confirm_time;
	}
	public void setConfirm_time(String confirm_time) {
		this.confirm_time = confirm_time;
	}
	public String getShow_confirm() {
		return show_confirm;
	}
	public void setShow_confirm(String show_confirm) {
		this.show_confirm = show_confirm;
	}
	public String getCreated() {
		return created;
	}
	public void setCreated(String created) {
		this.created = created;
	}
	public String getModified() {
		return modified;
	}
	public void setModified(String modified) {
		this.modified = modified;
	}
	public ArrayList<Hole> getHoles() {
		return holes;
	}
	public void setHoles(ArrayList<Hole> holes) {
		this.holes = holes;
	}
	public ArrayList<Member> getMembers() {
		return members;
	}
	/**
	 * Stores the given list reference, including null, which would replace the default empty list
	 * and then come back from getMembers.
	 */
	public void setMembers(ArrayList<Member> members) {
		this.members = members;
	}
	public Share getShare() {
		return share;
	}
	public void setShare(Share share) {
		this.share = share;
	}
}
