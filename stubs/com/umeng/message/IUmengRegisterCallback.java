/*
 * Stand-in for IUmengRegisterCallback of the UMeng push SDK (com.umeng.message), which no package
 * registry serves.
 */
package com.umeng.message;

/** Told the device token once the device is registered for push. */
public interface IUmengRegisterCallback {

	void onRegistered(String registrationId);
}
