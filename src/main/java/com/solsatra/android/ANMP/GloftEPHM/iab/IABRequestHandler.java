package com.solsatra.android.ANMP.GloftEPHM.iab;

import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

public class IABRequestHandler {

	private static IABRequestHandler instance;

	public static IABRequestHandler getInstance() {
		if (instance == null) {
			instance = new IABRequestHandler();
		}
		return instance;
	}

	// GET url off the UI thread; the callback gets "a5" 1 on success (else 0) and "a4" the body
	public void request(final String url, final String unused, final RequestCallback callback) {
		new Thread(new Runnable() {
			@Override
			public final void run() {
				final Bundle data = new Bundle();
				data.putInt("a5", 0);
				try {
					final HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						final InputStream in = conn.getInputStream();
						final ByteArrayOutputStream out = new ByteArrayOutputStream();
						final byte[] buf = new byte[4096];
						for (int n; (n = in.read(buf)) != -1;) {
							out.write(buf, 0, n);
						}
						in.close();
						data.putString("a4", out.toString("UTF-8"));
						data.putInt("a5", 1);
					}
					conn.disconnect();
				} catch (final Exception e) {
				}
				callback.onResult(data);
			}
		}).start();
	}

	public static String SHA256(final String text) {
		try {
			final StringBuilder hex = new StringBuilder();
			for (final byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (final Exception e) {
			return null;
		}
	}
}
