package com.ixronex.app.configuration;

/**
 * The module that opens the shared scoring screen.
 */
public class Config_Modules {

	public enum Model {
		match, scorecard
	}
}
