package com.solsatra.GLSocialLib.weibo;

import android.os.Handler;
import android.os.Looper;

import com.solsatra.GLSocialLib.looper.LoggingHandler;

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
			// A task that throws is logged here, so the loop goes on to the tasks posted after it.
			m_handler = new LoggingHandler("SinaWeiboAndroidGLSocialLibThread");
			Looper.loop();
		}
		catch(Throwable t)
		{
			
		}
	}
}
