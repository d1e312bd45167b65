// Stand-in for Google Play services: the outcome of a connection or a data call.
package com.google.android.gms.common;

public class ConnectionResult
{
	public static final int SUCCESS = 0;
	public static final int NETWORK_ERROR = 7;

	private final int statusCode;

	public ConnectionResult(int statusCode)
	{
		this.statusCode = statusCode;
	}

	public int c()
	{
		return statusCode;
	}
}
