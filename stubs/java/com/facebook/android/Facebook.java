// Stand-in for the Facebook Android SDK: the session. Sign-in completes at once with a token
// made here, valid one day; graph requests go over HTTP to the base URL in the system property
// facebook.graph.url (default the Graph API's address).
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

public class Facebook
{
	private static final long SESSION_MS = 24L * 60 * 60 * 1000;

	private String accessToken;
	private long accessExpires;

	/**
	 * The app id only matters to the real sign-in dialog, which this stand-in does not show.
	 */
	public Facebook(String appId)
	{
	}

	/**
	 * Signs in at once with a new token valid one day and hands it to listener.
	 */
	public void a(Activity activity, String[] permissions, d listener)
	{
		accessToken = UUID.randomUUID().toString();
		accessExpires = System.currentTimeMillis() + SESSION_MS;
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		values.putString("expires_in", String.valueOf(SESSION_MS / 1000));
		listener.a(values);
	}

	/**
	 * Sign-in completes at once and starts no activity, so no result is pending here.
	 */
	public void a(int requestCode, int resultCode, Intent data)
	{
	}

	public String c()
	{
		return accessToken;
	}

	public long d()
	{
		return accessExpires;
	}

	public void a(String token)
	{
		accessToken = token;
	}

	public void a(long expires)
	{
		accessExpires = expires;
	}

	public boolean b()
	{
		return accessToken != null && System.currentTimeMillis() < accessExpires;
	}

	/**
	 * The dialog for action, without a dialog: posts params to the graph's me/<action> off the
	 * calling thread and hands the reply's fields to listener, or calls listener.c() on failure.
	 */
	public void a(Context context, final String action, final Bundle params, final d listener)
	{
		new Thread()
		{
			public void run()
			{
				Bundle values = new Bundle();
				try
				{
					JSONObject reply = new JSONObject(Facebook.this.a("me/" + action, params, "POST"));
					for (Iterator<String> keys = reply.keys(); keys.hasNext();)
					{
						String key = keys.next();
						values.putString(key, reply.optString(key));
					}
				}
				catch (Exception e)
				{
					listener.c();
					return;
				}
				listener.a(values);
			}
		}.start();
	}

	public void a(Context context) throws MalformedURLException, IOException
	{
		accessToken = null;
		accessExpires = 0;
	}

	/**
	 * A graph request: the reply's body. The session's token is added when params lack one.
	 * An HTTP error status throws (FileNotFoundException for 404).
	 */
	public String a(String path, Bundle params, String method) throws MalformedURLException, IOException
	{
		StringBuilder query = new StringBuilder();
		if (b() && !params.containsKey("access_token"))
			query.append("access_token=").append(URLEncoder.encode(accessToken, "UTF-8"));
		for (String key : params.keySet())
		{
			if (query.length() > 0)
				query.append('&');
			query.append(URLEncoder.encode(key, "UTF-8")).append('=')
				.append(URLEncoder.encode(String.valueOf(params.getString(key)), "UTF-8"));
		}
		String url = System.getProperty("facebook.graph.url", "https://graph.facebook.com/") + path.replaceFirst("^/", "");
		boolean get = "GET".equals(method);
		HttpURLConnection conn = (HttpURLConnection) new URL(get ? url + "?" + query : url).openConnection();
		conn.setRequestMethod(method);
		if (!get)
		{
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(query.toString().getBytes("UTF-8"));
			out.close();
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;)
			body.write(buffer, 0, n);
		in.close();
		conn.disconnect();
		return body.toString("UTF-8");
	}
}
