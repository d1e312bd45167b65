// Stand-in for the Facebook Android SDK: the asynchronous request runner. It runs graph
// requests through the session off the calling thread and reports to a listener.
package com.facebook.android;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

public class a
{
	private final Facebook facebook;

	public a(Facebook facebook)
	{
		this.facebook = facebook;
	}

	public void a(String path, Bundle params, b listener)
	{
		a(path, params, "GET", listener, null);
	}

	/**
	 * The reply's body goes to listener.a(String); failures to b() (not found), c() (bad URL),
	 * a() (other I/O) or d() (anything else). state is not used.
	 */
	public void a(final String path, final Bundle params, final String method, final b listener, Object state)
	{
		new Thread()
		{
			public void run()
			{
				String response;
				try
				{
					response = facebook.a(path, params, method);
				}
				catch (FileNotFoundException e)
				{
					listener.b();
					return;
				}
				catch (MalformedURLException e)
				{
					listener.c();
					return;
				}
				catch (IOException e)
				{
					listener.a();
					return;
				}
				catch (RuntimeException e)
				{
					listener.d();
					return;
				}
				listener.a(response);
			}
		}.start();
	}
}
