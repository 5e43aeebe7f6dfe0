package com.calralia.utils.activity;

import java.io.Serializable;

/**
 * One contact: name, phone number, the number without dashes and spaces (what number searches
 * match) and the pinyin sort key and spellings the list is sorted and searched by.
 */
public class SortModel implements Serializable {
	private static final long serialVersionUID = 1L;

	public String name;
	public String number;
	public String simpleNumber;
	public String sortKey;
	public SortToken sortToken = new SortToken();

	public SortModel(String name, String number, String sortKey) {
		this.name = name;
		this.number = number;
		this.sortKey = sortKey;
		if (number != null) {
			this.simpleNumber = number.replaceAll("\\-|\\s", "");
		}
	}
}
