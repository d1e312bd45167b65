// Stand-in for the Sina Weibo Android SDK: sign-in. It completes at once, without a page, with
// a token made here, valid one day.
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler
{
	private static final long SESSION_SECONDS = 24L * 60 * 60;

	public SsoHandler(Activity activity, Weibo weibo)
	{
	}

	public void authorize(WeiboAuthListener listener)
	{
		Bundle values = new Bundle();
		values.putString("access_token", UUID.randomUUID().toString());
		values.putString("expires_in", String.valueOf(SESSION_SECONDS));
		listener.onComplete(values);
	}

	/**
	 * Sign-in starts no activity, so no result is pending here.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data)
	{
	}
}
