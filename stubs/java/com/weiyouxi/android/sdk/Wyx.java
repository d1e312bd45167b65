// Stand-in for the Weiyouxi (Wyx) Android SDK. Sign-in completes at once with a token made here,
// valid one day; data requests go over HTTP to the Weiyouxi API at the base URL in the system
// property wyx.api.url (default the API's address).
package com.weiyouxi.android.sdk;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.content.Context;
import android.os.Handler;

import com.weiyouxi.android.sdk.util.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

import org.json.JSONObject;

public class Wyx
{
	/** The message.what a sign-in sends its handler: signed in or given up; any other value, failed. */
	public static final int LOGIN_COMPLETE = 1, LOGIN_CANCELLED = 2;

	private static final long SESSION_MS = 24L * 60 * 60 * 1000;
	private static final String BOUNDARY = "wyx-form-boundary";
	private static Wyx instance;

	private String appKey;
	private String token;
	private long expires;

	public static synchronized Wyx getInstance()
	{
		if (instance == null)
			instance = new Wyx();
		return instance;
	}

	/**
	 * Keeps the app key, sent with each request. The secret and options only matter to the real
	 * sign-in, which this stand-in does not do.
	 */
	public void a(Context context, String appKey, String secret, Object options)
	{
		this.appKey = appKey;
	}

	/**
	 * Signs in at once with a new token valid one day and tells handler so.
	 */
	public void a(Handler handler)
	{
		token = UUID.randomUUID().toString();
		expires = System.currentTimeMillis() + SESSION_MS;
		handler.sendEmptyMessage(LOGIN_COMPLETE);
	}

	public String c()
	{
		return token != null && System.currentTimeMillis() < expires ? token : null;
	}

	public void d()
	{
		token = null;
	}

	/**
	 * The signed-in user's id as the API tells it, or null when signed out or not told.
	 */
	public String e()
	{
		if (c() == null)
			return null;
		try
		{
			return new JSONObject(fetch("account/get_uid.json", "", null)).getString("uid");
		}
		catch (Exception ex)
		{
			return null;
		}
	}

	public void a(String uid, a listener)
	{
		request("users/show.json", "&uid=" + enc(uid), null, listener);
	}

	/**
	 * Posts text with picture (left out when null), shown to those acl allows.
	 */
	public void a(String text, byte[] picture, int acl, a listener)
	{
		ByteArrayOutputStream form = new ByteArrayOutputStream();
		part(form, "status", "", text.getBytes(UTF_8));
		part(form, "acl", "", String.valueOf(acl).getBytes(UTF_8));
		if (picture != null)
			part(form, "pic", "; filename=\"pic\"", picture);
		form.writeBytes(("--" + BOUNDARY + "--\r\n").getBytes(UTF_8));
		request("statuses/upload.json", "", form.toByteArray(), listener);
	}

	public void a(int page, a listener)
	{
		request("friends/app_friends.json", "&page=" + page, null, listener);
	}

	public void a(a listener)
	{
		request("friends/app_friend_ids.json", "", null, listener);
	}

	public void a(int uid, int pageSize, a listener)
	{
		request("friends/ids.json", "&uid=" + uid + "&count=" + pageSize, null, listener);
	}

	public void a(int uid, int page, int pageSize, a listener)
	{
		request("friends.json", "&uid=" + uid + "&page=" + page + "&count=" + pageSize, null, listener);
	}

	private static void part(ByteArrayOutputStream form, String name, String file, byte[] data)
	{
		form.writeBytes(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"" + file + "\r\n\r\n").getBytes(UTF_8));
		form.writeBytes(data);
		form.writeBytes("\r\n".getBytes(UTF_8));
	}

	/**
	 * Runs the request off the calling thread and hands listener the reply, or null on failure.
	 */
	private void request(final String path, final String query, final byte[] form, final a listener)
	{
		new Thread()
		{
			public void run()
			{
				String result;
				try
				{
					result = fetch(path, query, form);
				}
				catch (IOException e)
				{
					result = null;
				}
				listener.a(result);
			}
		}.start();
	}

	/**
	 * The body of a GET of path, or of a POST of form when there is one. An HTTP error status throws.
	 */
	private String fetch(String path, String query, byte[] form) throws IOException
	{
		String session = c() != null ? "&access_token=" + enc(c()) : "";
		HttpURLConnection conn = (HttpURLConnection) new URL(System.getProperty("wyx.api.url", "https://api.weibo.com/game/1/")
				+ path + "?source=" + enc(appKey) + session + query).openConnection();
		if (form != null)
		{
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			OutputStream out = conn.getOutputStream();
			out.write(form);
			out.close();
		}
		InputStream in = conn.getInputStream();
		String body = new String(in.readAllBytes(), UTF_8);
		in.close();
		conn.disconnect();
		return body;
	}

	private static String enc(String s)
	{
		return URLEncoder.encode(String.valueOf(s), UTF_8);
	}
}
