// Stand-in for the Sina Weibo Android SDK: the friendships API.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class FriendshipsAPI extends WeiboAPI
{
	public FriendshipsAPI(Oauth2AccessToken token)
	{
		super(token);
	}

	/**
	 * The ids of those uid follows.
	 */
	public void friendsIds(long uid, int count, int cursor, RequestListener listener)
	{
		request("2/friendships/friends/ids.json", "GET", listener,
				"uid", String.valueOf(uid), "count", String.valueOf(count), "cursor", String.valueOf(cursor));
	}

	/**
	 * Those uid follows; trimStatus leaves out their latest posts.
	 */
	public void friends(long uid, int count, int cursor, boolean trimStatus, RequestListener listener)
	{
		request("2/friendships/friends.json", "GET", listener, "uid", String.valueOf(uid),
				"count", String.valueOf(count), "cursor", String.valueOf(cursor), "trim_status", trimStatus ? "1" : "0");
	}
}
