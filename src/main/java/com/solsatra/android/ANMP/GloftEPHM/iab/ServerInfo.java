package com.solsatra.android.ANMP.GloftEPHM.iab;

// The product the current billing request is about
public class ServerInfo {

	private String productId = null;

	public void setProductId(final String id) {
		productId = id;
	}

	public String getProductId() {
		return productId;
	}
}
