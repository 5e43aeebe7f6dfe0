package com.ixronex.app.configuration;

/**
 * Segment titles of the score history: index 0 the daily scores, index 1 the matches.
 */
public class Config_Score {

	public static String[] scoregroupTitle = { "日常成绩", "比赛成绩" };
}
