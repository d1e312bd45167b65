// Stand-in for the Sina Weibo Android SDK: a session token and the time it expires.
package com.weibo.sdk.android;

public class Oauth2AccessToken
{
	private final String token;
	private long expiresTime;

	/**
	 * expiresIn is the session's lifetime in seconds from now; one that is not a number gives an
	 * expired token.
	 */
	public Oauth2AccessToken(String token, String expiresIn)
	{
		this.token = token;
		try
		{
			expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
		catch (NumberFormatException e)
		{
			expiresTime = 0;
		}
	}

	public boolean isSessionValid()
	{
		return token != null && !token.isEmpty() && System.currentTimeMillis() < expiresTime;
	}

	public String getToken()
	{
		return token;
	}

	public long getExpiresTime()
	{
		return expiresTime;
	}
}
