package com.ixronex.app.net;

import android.content.Context;

/**
 * A second set of the app's network calls, with its own client and thread pools, for the team-style
 * post uploads that run in the background.
 */
public class IxronexStypeNetInterfaces extends IxronexNetInterfaces {

	public IxronexStypeNetInterfaces(Context context) {
		super(context);
	}
}
