/*
 * Stand-in for UICheckUpdateCallback of the Baidu auto-update SDK (com.baidu.autoupdatesdk), which no
 * package registry serves.
 */
package com.baidu.autoupdatesdk;

/** Told when an update check with the SDK's own dialogs is over. */
public interface UICheckUpdateCallback {

	void onCheckComplete();
}
