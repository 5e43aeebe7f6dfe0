/*
 * Plain holder of three public strings; the constructor sets each to empty, so none starts null.
 */
package com.calralia.utils.activity;

public class SortToken {
	public String simpleSpell;
	public String wholeSpell;
	public String chName;
	public SortToken(){
		simpleSpell = "";
		wholeSpell = "";
		chName = "";
	}
}
