/*
 * One group offer in Index's groups: id, image URL, name, brief, list price and price as text, and
 * a list of service item strings. serviceItem starts empty, so getServiceItem is not null unless
 * setServiceItem stores null; the setter keeps the given list, not a copy.
 */
package com.ixronex.app.tab.index.resource;

import java.util.ArrayList;

public class Group {

	private int id;
	private String imageurl;
	private String name;
	private String brief;
	private String listprice;
	private String price;
	private ArrayList<String> serviceItem = new ArrayList<String>();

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

	public String getListprice() {
		return listprice;
	}

	public void setListprice(String listprice) {
		this.listprice = listprice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public ArrayList<String> getServiceItem() {
		return serviceItem;
	}

	public void setServiceItem(ArrayList<String> serviceItem) {
		this.serviceItem = serviceItem;
	}
}
