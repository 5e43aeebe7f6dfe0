/*
 * Single callback that delivers the FbUser chosen when a friend is picked.
 */
package com.ixronex.app.tab.team.listeners;

import com.ixronex.app.tab.team.model.FbUser;

public interface OnFriendPickedListener {
	void onFriendPicked(FbUser user);
}
