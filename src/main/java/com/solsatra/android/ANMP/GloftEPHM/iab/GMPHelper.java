package com.solsatra.android.ANMP.GloftEPHM.iab;

import android.util.Base64;

import com.android.vending.billing.BillingStore;
import com.solsatra.android.ANMP.GloftEPHM.GLUtils.SUtils;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

// Sells through the Google Play store. InAppBilling.serviceState: -1 not connected, 0 connected,
// 1 the store holds a purchase not yet finished, 2 ready to buy.
public class GMPHelper implements BillingBackend {

	// Opcodes of what goes back to the engine (0 is the engine's own key look-up)
	// store connected: L = serviceState
	static final int OP_SERVICE = 1;
	// product details: key = product id, I = 1 known / 0 not, data = the store's details (JSON)
	static final int OP_PRODUCT = 2;
	// no purchase: L = the store's result code, S = serviceState, data = product id
	static final int OP_NOT_PURCHASED = 3;
	// purchase completed: key = product id, data1 = its receipt, data2 = the receipt's signature
	static final int OP_PURCHASED = 4;
	// receipt checked: key = product id, I = 1 valid / 0 not valid, data = order id
	static final int OP_RECEIPT = 5;

	private final ServerInfo serverInfo;
	private BillingStore store = null;

	public GMPHelper(final ServerInfo info) {
		serverInfo = info;
	}

	@Override
	public void start() {
		store = new BillingStore(SUtils.getContext().getPackageName());
		InAppBilling.serviceState = 0;
		InAppBilling.callNativeWithState(OP_SERVICE, InAppBilling.serviceState, 0, null);
	}

	@Override
	public void check(final String productId) {
		try {
			final String details = store.getProduct(productId);
			InAppBilling.serviceState = 2;
			InAppBilling.callNativeWithData(OP_PRODUCT, productId, 1, details);
		} catch (final IOException e) {
			InAppBilling.callNativeWithData(OP_PRODUCT, productId, 0, "");
		}
	}

	// 1 buys; 2 finishes the purchase the store holds, or buys when it holds none;
	// 3 finishes the pending purchase InAppBilling.save kept
	@Override
	public void request(final int type, final String productId) {
		if (type == 1 || type == 2 && store.getPurchase(productId) == null) {
			InAppBilling.developerPayload = UUID.randomUUID().toString();
			final int result = store.buy(productId, InAppBilling.developerPayload);
			if (result != BillingStore.RESULT_OK) {
				InAppBilling.serviceState = result == BillingStore.RESULT_ITEM_ALREADY_OWNED ? 1 : 2;
				InAppBilling.callNativeWithState(OP_NOT_PURCHASED, result, InAppBilling.serviceState, productId);
				return;
			}
		}
		finish(productId);
	}

	// Hands the store's purchase to the engine; it stays pending until its receipt is checked
	private void finish(final String productId) {
		final String[] purchase = store.getPurchase(productId);
		if (purchase == null) {
			InAppBilling.clear();
			InAppBilling.callNativeWithState(OP_NOT_PURCHASED, BillingStore.RESULT_ITEM_NOT_OWNED,
					InAppBilling.serviceState, productId);
			return;
		}
		try {
			final JSONObject data = new JSONObject(purchase[0]);
			InAppBilling.orderId = data.getString("orderId");
			InAppBilling.productId = data.getString("productId");
			InAppBilling.developerPayload = data.getString("developerPayload");
			InAppBilling.purchaseTime = data.getString("purchaseTime");
			InAppBilling.packageName = data.getString("packageName");
		} catch (final JSONException e) {
		}
		InAppBilling.receiptData = purchase[0];
		InAppBilling.signature = purchase[1];
		InAppBilling.save(0);
		InAppBilling.serviceState = 2;
		InAppBilling.callNativeWithTwoData(OP_PURCHASED, productId, purchase[0], purchase[1]);
	}

	// The receipt the engine hands back counts only when the store's signature of it holds
	// under the game's key
	@Override
	public void process(final String receipt) {
		final String productId = serverInfo.getProductId();
		final boolean valid = verify(receipt, InAppBilling.signature);
		if (valid) {
			store.consume(productId);
		}
		InAppBilling.saveLastItem(valid ? 1 : 0);
		InAppBilling.clear();
		InAppBilling.callNativeWithData(OP_RECEIPT, productId, valid ? 1 : 0,
				InAppBilling.orderId != null ? InAppBilling.orderId : "");
	}

	private static boolean verify(final String data, final String sig) {
		try {
			final Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(InAppBilling.gk(), Base64.DEFAULT))));
			verifier.update(data.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(sig, Base64.DEFAULT));
		} catch (final Exception e) {
			return false;
		}
	}

	@Override
	public String getPayload() {
		return InAppBilling.developerPayload;
	}
}
