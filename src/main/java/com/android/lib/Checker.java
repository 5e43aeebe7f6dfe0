package com.android.lib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks the resources a request needs before it is sent: check calls the pass handler's pass()
 * when every resource is available, or its onFailure with the first one that is not.
 */
public class Checker {

	public enum Resource {
		NETWORK
	}

	public interface PassHandler {
		public void pass();

		public void onFailure(Resource resource);
	}

	private final Context mContext;
	private PassHandler mPassHandler;

	public Checker(Context context) {
		this.mContext = context;
	}

	public Checker setPassHandler(PassHandler passHandler) {
		this.mPassHandler = passHandler;
		return this;
	}

	public void check(Resource... resources) {
		for (Resource resource : resources) {
			if (!isAvailable(resource)) {
				if (mPassHandler != null) {
					mPassHandler.onFailure(resource);
				}
				return;
			}
		}
		if (mPassHandler != null) {
			mPassHandler.pass();
		}
	}

	private boolean isAvailable(Resource resource) {
		switch (resource) {
		case NETWORK:
			return isNetworkActivated(mContext);
		default:
			return false;
		}
	}

	/**
	 * True when the device has a connected network.
	 */
	public boolean isNetworkActivated(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
