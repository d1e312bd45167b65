/*
 * Keeps the game's activity in a static field and gives native code a blocking HTTP GET that reads
 * the whole body into memory.
 */
package com.solsatra.GLSocialLib;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PlatformAndroid
{
	static Activity s_activity;

	public PlatformAndroid(Activity activity)
	{
		s_activity = activity;
	}

	public static native void nativeInit();

	/**
	 * The body of an HTTP GET of url, or null when it can't be had.
	 */
	public static byte[] GetDataFromURL(String url)
	{
		// Any failure, including an error status that makes getInputStream throw, ends in null
		// rather than an exception.
		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads in 4096-byte chunks until read returns -1 at the end of the body.
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;)
				out.write(buffer, 0, n);
			in.close();
			conn.disconnect();
			return out.toByteArray();
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
