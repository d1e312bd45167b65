// Stand-in for the Sina Weibo Android SDK: the account API.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class AccountAPI extends WeiboAPI
{
	public AccountAPI(Oauth2AccessToken token)
	{
		super(token);
	}

	/**
	 * The signed-in user's uid.
	 */
	public void getUid(RequestListener listener)
	{
		request("2/account/get_uid.json", "GET", listener);
	}
}
