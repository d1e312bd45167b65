// Stand-in for the Renren mobile SDK: the connection to Renren. Sign-in completes at once with a
// token made here, valid one day; requests go over HTTP to Renren's REST server under the base URL
// in the system property renren.api.url (default Renren's API address).
package com.meltavex.mobile.rmsdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meltavex.mobile.rmsdk.core.base.BaseModel;
import com.meltavex.mobile.rmsdk.core.base.BaseRequest;
import com.meltavex.mobile.rmsdk.core.base.e;
import com.meltavex.mobile.rmsdk.core.exception.RequestException;
import com.meltavex.mobile.rmsdk.core.listener.ResponseListener;
import com.meltavex.mobile.rmsdk.friends.FriendListRequest;
import com.meltavex.mobile.rmsdk.friends.FriendListResponse;
import com.meltavex.mobile.rmsdk.l.d;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RMConnectCenter {
	private static final long SESSION_MS = 24L * 60 * 60 * 1000;
	private static final String BOUNDARY = "rmsdk-stand-in-boundary";

	private static RMConnectCenter instance;

	private String apiKey;
	private String accessToken;
	private long expires;
	private com.meltavex.mobile.rmsdk.l.e me;
	private LoginListener loginListener;

	public static synchronized RMConnectCenter getInstance(Context context) {
		if (instance == null) {
			instance = new RMConnectCenter();
		}
		return instance;
	}

	/**
	 * The secret and app id only matter to the real sign-in, which this stand-in does not do; the
	 * key goes with every request.
	 */
	public void a(String apiKey, String secret, String appId) {
		this.apiKey = apiKey;
	}

	public void setLoginListener(LoginListener listener) {
		loginListener = listener;
	}

	/**
	 * This stand-in has no sign-in from elsewhere to report, so the listener is never called.
	 */
	public void setLoginStateListener(LoginStateListener listener) {
	}

	/**
	 * Signs in at once with a new token valid one day, and tells the login listener.
	 */
	public void login(Activity activity, boolean sso) {
		accessToken = UUID.randomUUID().toString();
		expires = System.currentTimeMillis() + SESSION_MS;
		me = null;
		if (loginListener != null) {
			loginListener.onLoginSuccess();
		}
	}

	/**
	 * Sign-in starts no activity, so no result is pending here.
	 */
	public void a(int requestCode, int resultCode, Intent data) {
	}

	public boolean isLoggedIn() {
		return accessToken != null && System.currentTimeMillis() < expires;
	}

	public void logout() {
		accessToken = null;
		me = null;
	}

	/** The signed-in user's id, or -1 without one. */
	public long f() {
		com.meltavex.mobile.rmsdk.l.e user = me();
		return user == null ? -1 : user.c();
	}

	public String getUserName() {
		com.meltavex.mobile.rmsdk.l.e user = me();
		return user == null ? null : user.d();
	}

	/** The signed-in user's session, or null without one. */
	public e k() {
		if (!isLoggedIn()) {
			return null;
		}
		com.meltavex.mobile.rmsdk.l.e user = me();
		return new e(accessToken, user == null ? null : user.b());
	}

	/** Who is signed in, asked of users.getInfo once a session. */
	private synchronized com.meltavex.mobile.rmsdk.l.e me() {
		if (me == null && isLoggedIn()) {
			try {
				me = (com.meltavex.mobile.rmsdk.l.e) request(new d());
			} catch (RequestException ex) {
				return null;
			}
		}
		return me;
	}

	public FriendListResponse requestFriendList(FriendListRequest request) throws RequestException {
		return (FriendListResponse) request(request);
	}

	/**
	 * Sends request off the calling thread and hands its reply or failure to listener there.
	 */
	public void asyncRequest(final BaseRequest request, final ResponseListener listener) {
		new Thread() {
			@Override
			public void run() {
				BaseModel response;
				try {
					response = request(request);
				} catch (RequestException ex) {
					listener.onError(ex);
					return;
				}
				listener.onResponse(response);
			}
		}.start();
	}

	/**
	 * Posts the request to restserver.do, its parameters in the query and its file, if any, as a
	 * multipart body. An error reply ({"error_code", "error_msg"}), an HTTP or a parse failure
	 * throws.
	 */
	private BaseModel request(BaseRequest request) throws RequestException {
		try {
			StringBuilder query = new StringBuilder("v=1.0&format=JSON&api_key=" + apiKey + "&method=" + request.method);
			if (accessToken != null) {
				query.append("&access_token=").append(accessToken);
			}
			for (Map.Entry<String, String> param : request.params.entrySet()) {
				if (param.getValue() != null)
					query.append('&').append(param.getKey()).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			URL url = new URL(System.getProperty("renren.api.url", "https://api.renren.com/") + "restserver.do?" + query);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			if (request.file != null) {
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			}
			OutputStream out = conn.getOutputStream();
			if (request.file != null) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"upload\"; filename=\""
						+ request.file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				copy(new FileInputStream(request.file), out);
				out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			}
			out.close();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			copy(conn.getInputStream(), body);
			conn.disconnect();
			Object json = new JSONTokener(body.toString("UTF-8")).nextValue();
			if (json instanceof JSONObject && ((JSONObject) json).has("error_code")) {
				throw new RequestException(((JSONObject) json).optString("error_msg"));
			}
			return request.parse(json);
		} catch (IOException | JSONException | ClassCastException ex) {
			throw new RequestException(ex.toString());
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
	}
}
