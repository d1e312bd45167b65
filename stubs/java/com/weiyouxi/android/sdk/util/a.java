// Stand-in for the Weiyouxi (Wyx) Android SDK: the listener a request's reply is handed to.
package com.weiyouxi.android.sdk.util;

public interface a
{
	/**
	 * The reply's body, or null when no reply could be had.
	 */
	void a(String result);
}
