/*
 * Receives the friend array that a GetFriendListTask produced, which may be null.
 */
package com.meltavex.mobile.rmsdk.component.share;

import com.meltavex.mobile.rmsdk.component.share.views.Friend;

interface FriendsCallback {
	void onFriendsLoaded(Friend[] friends);
}
