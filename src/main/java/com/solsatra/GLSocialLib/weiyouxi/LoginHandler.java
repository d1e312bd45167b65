package com.solsatra.GLSocialLib.weiyouxi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.weiyouxi.android.sdk.Wyx;

/**
 * Tells the engine how the sign-in that Login started ended. The SDK sends its result here, on
 * the thread Login started for it, which ends with the result.
 */
public class LoginHandler extends Handler
{
	public LoginHandler(Looper looper)
	{
		super(looper);
	}

	@Override
	public void handleMessage(Message msg)
	{
		if (msg.what == Wyx.LOGIN_COMPLETE)
			SinaWeiboAndroidGLSocialLib.nativeOnSWDialogDidComplete();
		else if (msg.what == Wyx.LOGIN_CANCELLED)
			SinaWeiboAndroidGLSocialLib.nativeOnSWDialogDidNotComplete();
		else
			SinaWeiboAndroidGLSocialLib.nativeOnSWFailWithError();
		getLooper().quit();
	}
}
