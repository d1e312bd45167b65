package com.solsatra.GLSocialLib.weibo;

import android.os.Handler;
import android.os.Looper;

public class SinaWeiboAndroidGLSocialLibThread extends Thread
{
	/**
	 * Null until run() assigns it; callers must wait before posting.
	 */
	public static Handler m_handler;

	public void run()
	{
		try
		{
			Looper.prepare();
			m_handler = new Handler();
			Looper.loop();
		}
		catch(Throwable t)
		{
			
		}
	}
}
