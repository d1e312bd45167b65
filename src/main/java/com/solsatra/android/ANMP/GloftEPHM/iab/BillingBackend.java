package com.solsatra.android.ANMP.GloftEPHM.iab;

// What InAppBilling asks of the store it sells through
public interface BillingBackend {

	String getPayload();

	void request(final int type, final String productId);

	void check(final String productId);

	void process(final String receipt);

	void start();
}
