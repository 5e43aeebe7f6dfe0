/*
 * One individual offer in Index's individuals: id, image URL, name, brief, list price and price.
 * listprice is an int here while price is a String, and Group keeps both as Strings, so the two
 * need converting before they can be compared or shown alike.
 */
package com.ixronex.app.tab.index.resource;

public class Individual {

	private int id;
	private String imageurl;
	private String name;
	private String brief;
	private int listprice;
	private String price;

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

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public int getListprice() {
		return listprice;
	}

	public void setListprice(int listprice) {
		this.listprice = listprice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
