package com.weibo.sdk.android.keep;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * Keeps the Sina Weibo session (the token, when it expires, and the user's uid) in the app's
 * preferences, so that the next start can restore it.
 */
public class SinaWeiboAndroidAccessTokenKeeper
{
	private static final String PREFERENCES_NAME = "sina_weibo_session";

	private static SharedPreferences preferences(Context context)
	{
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static void keepAccessToken(Context context, Oauth2AccessToken token, long uid)
	{
		preferences(context).edit().putString("token", token.getToken())
			.putLong("expiresTime", token.getExpiresTime()).putLong("uid", uid).commit();
	}

	/**
	 * The kept token, with the time it has left; without a session when none is kept.
	 */
	public static Oauth2AccessToken readAccessToken(Context context)
	{
		SharedPreferences prefs = preferences(context);
		long secondsLeft = (prefs.getLong("expiresTime", 0) - System.currentTimeMillis()) / 1000;
		return new Oauth2AccessToken(prefs.getString("token", ""), String.valueOf(secondsLeft));
	}

	/**
	 * -1 (unknown) when no uid is kept.
	 */
	public static long getUid(Context context)
	{
		return preferences(context).getLong("uid", -1);
	}

	public static void clear(Context context)
	{
		preferences(context).edit().clear().commit();
	}
}
