package com.solsatra.GLSocialLib.renren;

import android.os.Handler;
import android.os.Looper;

import com.solsatra.GLSocialLib.looper.LoggingHandler;

public class RenrenAndroidGLSocialLibThread extends Thread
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
			m_handler = new LoggingHandler("RenrenAndroidGLSocialLibThread");
			Looper.loop();
		}
		catch(Throwable t)
		{
			
		}
	}
}
