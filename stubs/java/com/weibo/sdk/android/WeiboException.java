// Stand-in for the Sina Weibo Android SDK: a failed API request.
package com.weibo.sdk.android;

public class WeiboException extends Exception
{
	public WeiboException(String message)
	{
		super(message);
	}
}
