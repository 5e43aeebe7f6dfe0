/*
 * One course entry in Index's courses: id, image URL, name, style, address, special-price flag and
 * best price, the last two kept as text rather than numbers. It shares its simple name with the
 * Course that CourseList holds in another package; Index resolves to this one because it is in the
 * same package.
 */
package com.ixronex.app.tab.index.resource;

public class Course {

	private int id;
	private String imageurl;
	private String name;
	private String style;
	private String address;
	private String specialpriceflag;
	private String bestprice;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSpecialpriceflag() {
		return specialpriceflag;
	}

	public void setSpecialpriceflag(String specialpriceflag) {
		this.specialpriceflag = specialpriceflag;
	}

	public String getBestprice() {
		return bestprice;
	}

	public void setBestprice(String bestprice) {
		this.bestprice = bestprice;
	}
}
