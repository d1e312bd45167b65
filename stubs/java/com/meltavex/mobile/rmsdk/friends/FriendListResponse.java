// Stand-in for the Renren mobile SDK: a page of friends.
package com.meltavex.mobile.rmsdk.friends;

import com.meltavex.mobile.rmsdk.core.base.BaseModel;

public class FriendListResponse extends BaseModel {
	private final FriendInfo[] friends;

	FriendListResponse(FriendInfo[] friends) {
		this.friends = friends;
	}

	/** The friends, or null when there are none. */
	public FriendInfo[] getFriends() {
		return friends;
	}
}
