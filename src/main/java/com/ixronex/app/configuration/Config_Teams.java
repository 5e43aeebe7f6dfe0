package com.ixronex.app.configuration;

/**
 * Segment titles of the team screens; each index is the id of its button.
 */
public class Config_Teams {

	public static String[] teamsgroupTitle = { "我的球队", "球队列表" };

	public static String[] activitylistTitle = { "全部", "我发起的", "我参与的" };

	public static String[] me_activitylistTitle = { "我发起的", "我参与的" };
}
