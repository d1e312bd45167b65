/*
 * A lazily created single instance that runs GET requests on a fresh thread. A static helper
 * hashes text to lowercase hex SHA-256.
 */
package com.solsatra.android.ANMP.GloftEPHM.iab;

import android.os.Bundle;

import com.solsatra.GLSocialLib.PlatformAndroid;

import java.nio.charset.StandardCharsets;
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
				// Set to 0 first, so a failed download leaves a5 at 0 and no a4.
				data.putInt("a5", 0);
				final byte[] body = PlatformAndroid.GetDataFromURL(url);
				if (body != null) {
					data.putString("a4", new String(body, StandardCharsets.UTF_8));
					data.putInt("a5", 1);
				}
				callback.onResult(data);
			}
		}).start();
	}

	public static String SHA256(final String text) {
		try {
			final StringBuilder hex = new StringBuilder();
			for (final byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
				// Each byte becomes two lowercase hex digits, and a negative byte such as -1
				// prints as ff, so the 32-byte digest always gives 64 characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (final Exception e) {
			// Null when the digest or the encoding cannot be had.
			return null;
		}
	}
}
