/*
 * Holds the title, description and link of content the current page offers for sharing.
 */
package com.ixronex.app.tab.index.resource;

public class Share {
	public String title;
	public String desc;
	public String url;
}
