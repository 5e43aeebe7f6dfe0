/*
 * Serializable bean for one player on a score card: ids, name and team details, confirmation
 * fields, counts per score type, totals and averages, and per-hole Scorehole entries. The per-hole
 * entries live in a transient SparseArray, and SparseArray does not implement Serializable.
 * writeObject and readObject therefore store that array by hand after the default fields. They
 * must write and read in the same order: non-transient fields, then a size, then key and value
 * pairs. Changing one side without the other corrupts the stream.
 */
package com.ixronex.app.tab.scorecard.resource;

import android.util.SparseArray;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class Member implements Serializable {
	/**
	 * Pinned stream version. Altering fields incompatibly without bumping it, or bumping it at
	 * all, breaks reading of Member objects that were saved earlier.
	 */
	private static final long serialVersionUID = -548354615619428823L;
	private int id;
	private int local_score_card_id;
	private int network_score_card_id;
	private int score_id;
	private int index;
	private int linksman_id;
	private String name;
	private String mobile;
	private int team_id;
	private String team_logo;
	private String team_name;
	private String color;
	private String confirm_flag;
	private String confirm_time;
	private String confirm_type;
	private int par;
	private int bird;
	private int eagle;
	private int albatross;
	private int hole_in_one;
	private String created;
	private String modified;
	private int finish_hole;
	private String current_hole;
	private String member_index;
	/**
	 * total, putt and handicap are boxed Integers, so unlike the int fields they can be null.
	 * Unboxing a null one into an int throws NullPointerException.
	 */
	private Integer total;
	private Integer putt;
	private Integer handicap;
	/**
	 * Primitive doubles default to 0.0 when never set.
	 */
	private double green_persent;
	private double ave_putt;
	private String valid_flag;
	
	/**
	 * Java deserialization does not run this initializer, so after reading, the field holds only
	 * what readObject assigns to it.
	 */
	private transient SparseArray<Scorehole> scoreholes = new SparseArray<>();	

	/**
	 * Writes the default fields first, then the array's size, or -1 if the array is null, then
	 * each entry as an int key followed by its Scorehole. Entries go out in index order, which for
	 * SparseArray is ascending key order. Example: holes keyed 3 and 7 produce the sequence 2, 3,
	 * hole, 7, hole.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		// -1 is the marker that lets readObject tell a null array apart from an empty one, which
		// is written as 0.
		int size = scoreholes == null ? -1 : scoreholes.size();
		out.writeInt(size);
		for (int i = 0; i < size; i++) {
			out.writeInt(scoreholes.keyAt(i));
			// Each Scorehole must itself be serializable, or this call throws
			// NotSerializableException.
			out.writeObject(scoreholes.valueAt(i));
		}
	}

	/**
	 * Mirrors writeObject: it reads the default fields, then the size, then exactly that many key
	 * and value pairs.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		int size = in.readInt();
		// A negative size restores null, not an empty array. A size of 0 skips the loop and leaves
		// an empty array.
		if (size < 0) {
			scoreholes = null;
			return;
		}
		// Presizes the array to the stored count so filling it needs no growth.
		scoreholes = new SparseArray<>(size);
		for (int i = 0; i < size; i++) {
			int key = in.readInt();
			// append is efficient here because keys arrive in the ascending order they were
			// written. The cast throws ClassCastException if the stream holds any other type.
			scoreholes.append(key, (Scorehole) in.readObject());
		}
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getLocal_score_card_id() {
		return local_score_card_id;
	}

	public void setLocal_score_card_id(int local_score_card_id) {
		this.local_score_card_id = local_score_card_id;
	}

	public int getNetwork_score_card_id() {
		return network_score_card_id;
	}

	public void setNetwork_score_card_id(int network_score_card_id) {
		this.network_score_card_id = network_score_card_id;
	}

	public int getScore_id() {
        return score_id;
    }
    public void setScore_id(int score_id) {
        this.score_id = score_id;
    }
    public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public int getLinksman_id() {
		return linksman_id;
	}
	public void setLinksman_id(int linksman_id) {
		this.linksman_id = linksman_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public int getTeam_id() {
		return team_id;
	}
	public void setTeam_id(int team_id) {
		this.team_id = team_id;
	}
	public String getTeam_logo() {
		return team_logo;
	}
	public void setTeam_logo(String team_logo) {
		this.team_logo = team_logo;
	}
	public String getTeam_name() {
		return team_name;
	}
	public void setTeam_name(String team_name) {
		this.team_name = team_name;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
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
	public String getConfirm_type() {
		return confirm_type;
	}
	public void setConfirm_type(String confirm_type) {
		this.confirm_type = confirm_type;
	}
	public Integer getTotal() {
		return total;
	}
	public void setTotal(Integer total) {
		this.total = total;
	}
	public Integer getPutt() {
		return putt;
	}
	public void setPutt(Integer putt) {
		this.putt = putt;
	}
	public Integer getHandicap() {
		return handicap;
	}
	public void setHandicap(Integer handicap) {
		this.handicap = handicap;
	}
	public double getGreen_persent() {
		return green_persent;
	}
	public void setGreen_persent(double green_persent) {
		this.green_persent = green_persent;
	}
	public double getAve_putt() {
		return ave_putt;
	}
	public void setAve_putt(double ave_putt) {
		this.ave_putt = ave_putt;
	}
	public int getPar() {
		return par;
	}
	public void setPar(int par) {
		this.par = par;
	}
	public int getBird() {
		return bird;
	}
	public void setBird(int bird) {
		this.bird = bird;
	}
	public int getEagle() {
		return eagle;
	}
	public void setEagle(int eagle) {
		this.eagle = eagle;
	}
	public int getAlbatross() {
		return albatross;
	}
	public void setAlbatross(int albatross) {
		this.albatross = albatross;
	}
	public int getHole_in_one() {
		return hole_in_one;
	}
	public void setHole_in_one(int hole_in_one) {
		this.hole_in_one = hole_in_one;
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
	public int getFinish_hole() {
		return finish_hole;
	}
	public void setFinish_hole(int finish_hole) {
		this.finish_hole = finish_hole;
	}
	public String getCurrent_hole() {
		return current_hole;
	}
	public void setCurrent_hole(String current_hole) {
		this.current_hole = current_hole;
	}
	
	public String getMember_index() {
		return member_index;
	}
	public void setMember_index(String member_index) {
		this.member_index = member_index;
	}
	/**
	 * Returns the live array, which can be null after deserializing a member whose array was null.
	 */
	public SparseArray<Scorehole> getScoreholes() {
		return scoreholes;
	}
	/**
	 * Accepts null; writeObject then encodes it as size -1.
	 */
	public void setScoreholes(SparseArray<Scorehole> scoreholes) {
		this.scoreholes = scoreholes;
	}
	public String getValid_flag() {
		return valid_flag;
	}
	public void setValid_flag(String valid_flag) {
		this.valid_flag = valid_flag;
	}

}
