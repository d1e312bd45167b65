/*
 * Starts a worker thread on construction and passes activity results on to the game's facebook
 * object.
 */
package com.solsatra.GLSocialLib.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solsatra.android.ANMP.GloftEPHM.Game;

public class FacebookAndroidGLSocialLib
{
	Activity m_activity;
	Context m_context;
	/**
	 * Static, so each new instance starts another thread and this field keeps only the latest one.
	 */
	private static FacebookAndroidGLSocialLibThread m_Thread;

	public FacebookAndroidGLSocialLib(Activity activity, Context context)
	{
		m_activity = activity;
		m_context = context;
		m_Thread = new FacebookAndroidGLSocialLibThread();
		m_Thread.start();
	}

	public static native void nativeInit();

	/**
	 * Hands an activity result on to the game's Facebook session.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Game.facebook.a(requestCode, resultCode, data);
	}
}
