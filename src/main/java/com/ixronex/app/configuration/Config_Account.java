package com.ixronex.app.configuration;

/**
 * Team account book. The constant names are the values the server sends and receives.
 */
public class Config_Account {

	/**
	 * Direction of an account entry.
	 */
	public enum Type {
		in("收入"), out("支出");

		public final String value;

		Type(String value) {
			this.value = value;
		}
	}
}
