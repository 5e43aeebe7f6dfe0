/*
 * Stand-in for UMessage of the UMeng push SDK (com.umeng.message.entity), which no package registry
 * serves. Only the fields this app reads, plus the display type its handler dispatches on.
 */
package com.umeng.message.entity;

/** One pushed message. */
public class UMessage {

	/** "notification" for a message shown in the status bar, "custom" for one the app handles itself. */
	public String display_type = "notification";
	/** The app's notification layout for this message; 0 = the default one. */
	public int builder_id;
	public String title;
	public String text;
}
