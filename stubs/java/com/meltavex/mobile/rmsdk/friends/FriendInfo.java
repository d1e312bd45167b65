// Stand-in for the Renren mobile SDK: a friend.
package com.meltavex.mobile.rmsdk.friends;

public class FriendInfo {
	private final long id;
	private final String name;
	private final String headUrl;
	String gender;

	public FriendInfo(long id, String name, String headUrl) {
		this.id = id;
		this.name = name;
		this.headUrl = headUrl;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	/** The gender (Renren's sex: 1 male, 0 female). */
	public String g() {
		return gender;
	}
}
