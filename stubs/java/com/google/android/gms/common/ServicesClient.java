// Stand-in for Google Play services: what its games and plus clients share. Connecting completes
// at once (no sign-in screen); data calls go over HTTP to the Google APIs at the base URL in the
// system property googleapis.url (default https://www.googleapis.com/), with the token that
// GoogleAuthUtil makes.
package com.google.android.gms.common;

import android.content.Context;

import com.google.android.gms.auth.GoogleAuthUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ServicesClient
{
	protected final Context context;
	private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
	private boolean connected;

	protected ServicesClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks)
	{
		this.context = context;
		this.callbacks = callbacks;
	}

	public void connect()
	{
		connected = true;
		callbacks.a(null);
	}

	public void disconnect()
	{
		if (connected)
		{
			connected = false;
			callbacks.g();
		}
	}

	/**
	 * A call to path under the base URL: the reply's JSON (an empty object for an empty body).
	 * An HTTP error status throws an IOException.
	 */
	protected JSONObject call(String method, String path) throws IOException, JSONException
	{
		URL url = new URL(System.getProperty("googleapis.url", "https://www.googleapis.com/") + path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod(method);
		conn.setRequestProperty("Authorization", "Bearer " + GoogleAuthUtil.getToken(context));
		if ("POST".equals(method))
		{
			conn.setDoOutput(true);
			conn.getOutputStream().close();
		}
		InputStream in = conn.getInputStream();
		String body = new String(in.readAllBytes(), "UTF-8");
		in.close();
		conn.disconnect();
		return body.isEmpty() ? new JSONObject() : new JSONObject(body);
	}

	/**
	 * Runs a call off the calling thread; done (when there is one) gets its reply, or null when
	 * it failed.
	 */
	protected void callAsync(final String method, final String path, final Done done)
	{
		new Thread()
		{
			public void run()
			{
				JSONObject reply;
				try
				{
					reply = call(method, path);
				}
				catch (Exception e)
				{
					reply = null;
				}
				if (done != null)
					done.done(reply);
			}
		}.start();
	}

	protected interface Done
	{
		void done(JSONObject reply);
	}
}
