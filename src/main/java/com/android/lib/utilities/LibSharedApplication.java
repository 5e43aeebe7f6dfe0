package com.android.lib.utilities;

import android.app.ActivityManager;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.lib.afinal.simplecache.ACache;
import com.android.lib.service.LibService;
import com.app.lib.LibConfiguration;
import com.app.lib.SystemConfigController;
import com.app.lib.resource.LibUseritem;
import com.app.lib.viewcontroller.delegate.LibUserDelegate;

import java.util.List;

/**
 * Application base of the framework. onCreate publishes the instance and then runs the subclass's
 * apponCreate. The logged-in user is kept as an object and as its JSON text; the text, the saved
 * account and the saved password are stored in preferences under the keys the LibUserDelegate.Info
 * names (the LibConfiguration keys until one is set), so after a restart getUserinfo rebuilds the
 * user from the stored JSON through that delegate.
 */
public abstract class LibSharedApplication extends Application implements LibUserDelegate.Json {
	private static final String PREFERENCES_NAME = "LibSharedApplication";

	private static LibSharedApplication mInstance = null;

	private LibUserDelegate.Info mUserInfoDelegate;
	private LibUseritem mUseritem;
	private LibService mService;
	private boolean mIsActive = false;
	protected SystemConfigController mSystemConfigController;

	public static LibSharedApplication instance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		mInstance = this;
		super.onCreate();
		mSystemConfigController = initSystemConfigController();
		apponCreate();
	}

	@Override
	public void onTerminate() {
		apponTerminate();
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		apponLowMemory();
		super.onLowMemory();
	}

	public abstract void apponCreate();

	public abstract void apponTerminate();

	public abstract void apponLowMemory();

	public abstract SystemConfigController initSystemConfigController();

	// ////////////////////////////////////////////////////////////////////////
	// user
	// ////////////////////////////////////////////////////////////////////////

	public void setUserInfoDelegate(LibUserDelegate.Info userInfoDelegate) {
		this.mUserInfoDelegate = userInfoDelegate;
	}

	@Override
	public void setUserinfo(LibUseritem useritem) {
		this.mUseritem = useritem;
	}

	@Override
	public LibUseritem getUserinfo() {
		if (mUseritem == null && mUserInfoDelegate != null) {
			String json = getUserInfoWithJson();
			if (!TextUtils.isEmpty(json)) {
				mUseritem = mUserInfoDelegate.getUseritemWithJson(json);
			}
		}
		return mUseritem;
	}

	@Override
	public void removeUserinfo() {
		this.mUseritem = null;
	}

	@Override
	public String getUserInfoWithJson() {
		return getPreferences().getString(userInformationKey(), null);
	}

	@Override
	public void setUserInfoWithJson(String imJSON) {
		getPreferences().edit().putString(userInformationKey(), imJSON).commit();
	}

	@Override
	public void removeUserInfoWithJson() {
		getPreferences().edit().remove(userInformationKey()).commit();
	}

	public String getaccount() {
		return getPreferences().getString(userAccountKey(), null);
	}

	public void setaccount(String account) {
		getPreferences().edit().putString(userAccountKey(), account).commit();
	}

	public void removeAccount() {
		getPreferences().edit().remove(userAccountKey()).commit();
	}

	public String getpasswad() {
		return getPreferences().getString(userPasswordKey(), null);
	}

	public void setpasswad(String passwad) {
		getPreferences().edit().putString(userPasswordKey(), passwad).commit();
	}

	public void removePasswad() {
		getPreferences().edit().remove(userPasswordKey()).commit();
	}

	private SharedPreferences getPreferences() {
		return getSharedPreferences(PREFERENCES_NAME, MODE_PRIVATE);
	}

	private String userInformationKey() {
		return mUserInfoDelegate == null ? LibConfiguration.Configuration_APP_USER_INFO_KEY
				: mUserInfoDelegate.onCreateUserInformationKey();
	}

	private String userAccountKey() {
		return mUserInfoDelegate == null ? LibConfiguration.Configuration_APP_USER_LOGIN_ACCOUNT_KEY
				: mUserInfoDelegate.onCreateUserAccountKey();
	}

	private String userPasswordKey() {
		return mUserInfoDelegate == null ? LibConfiguration.Configuration_APP_USER_LOGIN_PASSWORD_KEY
				: mUserInfoDelegate.onCreateUserPasswordKey();
	}

	// ////////////////////////////////////////////////////////////////////////
	// service, foreground state, cache and version
	// ////////////////////////////////////////////////////////////////////////

	public LibService getService() {
		return mService;
	}

	public void setService(LibService service) {
		this.mService = service;
	}

	public boolean getIsActive() {
		return mIsActive;
	}

	public void setIsActive(boolean isActive) {
		this.mIsActive = isActive;
	}

	/**
	 * True while this app's process is the foreground process.
	 */
	public boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(getPackageName())
						&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}

	public ACache getAppCache() {
		return ACache.get(this);
	}

	public int getAppVersionCode() {
		PackageInfo info = getPackageInfo();
		return info == null ? 0 : info.versionCode;
	}

	public String getAppVersionString() {
		PackageInfo info = getPackageInfo();
		return info == null ? "" : info.versionName;
	}

	private PackageInfo getPackageInfo() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
