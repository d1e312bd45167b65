// Stand-in for Google Play services' OAuth token source: it makes a token itself, valid one day,
// and keeps handing it out until it expires or is invalidated.
package com.google.android.gms.auth;

import android.content.Context;

import java.util.UUID;

public final class GoogleAuthUtil
{
	private static final long TOKEN_MS = 24L * 60 * 60 * 1000;

	private static String token;
	private static long expires;

	public static synchronized String getToken(Context context)
	{
		if (token == null || System.currentTimeMillis() >= expires)
		{
			token = UUID.randomUUID().toString();
			expires = System.currentTimeMillis() + TOKEN_MS;
		}
		return token;
	}

	public static synchronized void invalidateToken(Context context, String invalid)
	{
		if (invalid != null && invalid.equals(token))
			token = null;
	}
}
