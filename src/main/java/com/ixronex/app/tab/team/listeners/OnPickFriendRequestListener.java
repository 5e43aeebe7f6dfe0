/*
 * Callback that asks for a friend picker, passing the listener to notify and the users already
 * tagged.
 */
package com.ixronex.app.tab.team.listeners;

import com.ixronex.app.tab.team.model.FbUser;

import java.util.Set;

public interface OnPickFriendRequestListener {

    void onPickFriendRequested(OnFriendPickedListener listener, Set<FbUser> existingTags);
}
