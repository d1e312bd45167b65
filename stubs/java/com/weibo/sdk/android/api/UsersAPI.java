// Stand-in for the Sina Weibo Android SDK: the users API.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class UsersAPI extends WeiboAPI
{
	public UsersAPI(Oauth2AccessToken token)
	{
		super(token);
	}

	public void show(long uid, RequestListener listener)
	{
		request("2/users/show.json", "GET", listener, "uid", String.valueOf(uid));
	}
}
