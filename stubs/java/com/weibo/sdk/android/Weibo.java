// Stand-in for the Sina Weibo Android SDK: its entry point. The app id and redirect URL only
// matter to the real sign-in page, which this stand-in does not show.
package com.weibo.sdk.android;

public class Weibo
{
	/**
	 * Whether the device is on Wi-Fi, as the caller found it; nothing here reads it.
	 */
	public static boolean isWifi;

	private static final Weibo instance = new Weibo();

	public static Weibo getInstance(String appId, String redirectUrl)
	{
		return instance;
	}
}
