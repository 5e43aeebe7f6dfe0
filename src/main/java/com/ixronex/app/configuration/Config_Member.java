package com.ixronex.app.configuration;

/**
 * Member profile fields. The constant names are the values the server sends and receives; value
 * is the label shown. The order is the order of the choices.
 */
public class Config_Member {

	public enum Gender {
		male("男"), female("女");

		public final String value;

		Gender(String value) {
			this.value = value;
		}
	}

	/**
	 * Identity document types; delete is the choice that clears the document.
	 */
	public enum ID_type {
		idnumber("身份证"), passport("护照"), hmpassport("港澳通行证"), driving("驾驶证"), student("学生证"), sergeant("军官证"),
		delete("删除");

		public final String value;

		ID_type(String value) {
			this.value = value;
		}
	}
}
