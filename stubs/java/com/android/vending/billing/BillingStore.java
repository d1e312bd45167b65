/*
 * Stand-in for the Google Play store's in-app billing service, which cannot be had here.
 * The store answers unpaid: no buyer ever pays, so no purchase completes. Only test code sets
 * paid; then a purchase completes and the store signs its data (SHA1withRSA, base64) with a
 * key of its own, as the store does with its private key. Product details come from the
 * store's REST endpoint under the base URL in the system property "billing.store.url"
 * (default: the Google Play developer API's address).
 */
package com.android.vending.billing;

import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class BillingStore {

	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int RESULT_ITEM_NOT_OWNED = 8;

	// Set by test code only: the buyer pays
	public static boolean paid = false;

	// bought and not yet consumed, by product id: {purchase data, signature}
	private static final Map<String, String[]> owned = new HashMap<String, String[]>();
	private static PrivateKey storeKey;
	private final String packageName;

	public BillingStore(final String packageName) {
		this.packageName = packageName;
	}

	// The product's details (JSON) as the store's REST endpoint gives them
	public String getProduct(final String productId) throws IOException {
		final String base = System.getProperty("billing.store.url",
				"https://androidpublisher.googleapis.com/androidpublisher/v3");
		final HttpURLConnection conn = (HttpURLConnection) new URL(base + "/applications/" + packageName
				+ "/inappproducts/" + productId).openConnection();
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			final InputStream in = conn.getInputStream();
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			conn.disconnect();
		}
	}

	public synchronized int buy(final String productId, final String payload) {
		if (owned.containsKey(productId)) {
			return RESULT_ITEM_ALREADY_OWNED;
		}
		if (!paid) {
			return RESULT_USER_CANCELED;
		}
		try {
			final String data = new JSONObject().put("orderId", UUID.randomUUID().toString())
					.put("packageName", packageName).put("productId", productId)
					.put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
					.put("developerPayload", payload).toString();
			if (storeKey == null) {
				storeKey = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate();
			}
			final Signature signer = Signature.getInstance("SHA1withRSA");
			signer.initSign(storeKey);
			signer.update(data.getBytes(StandardCharsets.UTF_8));
			owned.put(productId, new String[] { data, Base64.encodeToString(signer.sign(), Base64.NO_WRAP) });
		} catch (final Exception e) {
			throw new IllegalStateException(e);
		}
		return RESULT_OK;
	}

	// {purchase data, signature} of the product bought and not yet consumed, or null
	public synchronized String[] getPurchase(final String productId) {
		return owned.get(productId);
	}

	public synchronized void consume(final String productId) {
		owned.remove(productId);
	}
}
