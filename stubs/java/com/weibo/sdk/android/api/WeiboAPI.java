// Stand-in for the Sina Weibo Android SDK: what its API clients share. A request goes over HTTP
// to Weibo's API at the base URL in the system property weibo.api.url (default
// https://api.weibo.com/), with the session's token, off the calling thread.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public abstract class WeiboAPI
{
	private final Oauth2AccessToken token;

	protected WeiboAPI(Oauth2AccessToken token)
	{
		this.token = token;
	}

	/**
	 * Sends params (name, value, name, value, ...) to path. The reply's body goes to
	 * listener.onComplete, an HTTP error status with its body to onError, other failures to
	 * onIOException.
	 */
	protected void request(final String path, final String method, final RequestListener listener, final String... params)
	{
		new Thread()
		{
			public void run()
			{
				try
				{
					StringBuilder query = new StringBuilder("access_token=").append(URLEncoder.encode(token.getToken(), "UTF-8"));
					for (int i = 0; i < params.length; i += 2)
						query.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
					String url = System.getProperty("weibo.api.url", "https://api.weibo.com/") + path;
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
					int status = conn.getResponseCode();
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					String body = in == null ? "" : new String(in.readAllBytes(), "UTF-8");
					conn.disconnect();
					if (status == HttpURLConnection.HTTP_OK)
						listener.onComplete(body);
					else
						listener.onError(new WeiboException("HTTP " + status + " " + body));
				}
				catch (IOException e)
				{
					listener.onIOException(e);
				}
			}
		}.start();
	}
}
