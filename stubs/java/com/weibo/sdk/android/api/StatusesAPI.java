// Stand-in for the Sina Weibo Android SDK: the statuses API.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class StatusesAPI extends WeiboAPI
{
	public StatusesAPI(Oauth2AccessToken token)
	{
		super(token);
	}

	/**
	 * Posts status with the picture at url, at the place lon, lat.
	 */
	public void uploadUrlText(String status, String url, String lon, String lat, RequestListener listener)
	{
		request("2/statuses/upload_url_text.json", "POST", listener, "status", status, "url", url, "long", lon, "lat", lat);
	}
}
