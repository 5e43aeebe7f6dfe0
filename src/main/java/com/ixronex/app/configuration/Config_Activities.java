package com.ixronex.app.configuration;

/**
 * Team activities. The constant names are the values the server sends and receives; value is the
 * label shown.
 */
public class Config_Activities {

	public enum Status {
		draft("草稿"), open("报名中"), close("已关闭");

		public final String value;

		Status(String value) {
			this.value = value;
		}
	}

	/**
	 * The order is the order of the choices on the create and edit screens.
	 */
	public enum Type {
		match("比赛"), play("约球"), meeting("会议"), party("聚会"), other("其他");

		public final String value;

		Type(String value) {
			this.value = value;
		}
	}
}
