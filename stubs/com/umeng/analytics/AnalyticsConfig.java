/*
 * Stand-in for AnalyticsConfig of the UMeng analytics SDK (com.umeng.analytics), which no package
 * registry serves. Nothing is sent, so there is nothing to encrypt.
 */
package com.umeng.analytics;

public class AnalyticsConfig {

	public static void enableEncrypt(boolean encrypt) {
	}
}
