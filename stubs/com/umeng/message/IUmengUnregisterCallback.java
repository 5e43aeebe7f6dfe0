/*
 * Stand-in for IUmengUnregisterCallback of the UMeng push SDK (com.umeng.message), which no package
 * registry serves.
 */
package com.umeng.message;

/** Told when the device is unregistered from push. */
public interface IUmengUnregisterCallback {

	void onUnregistered(String registrationId);
}
