package com.solsatra.android.ANMP.GloftEPHM.iab.common;

// Reads the store key hidden in the code. That text stays hidden: no decoder is written here,
// so decrypt has nothing to give and InAppBilling.gk() falls back to its plain key.
public class DefReader {

	private static DefReader instance;

	public static DefReader getInstance() {
		if (instance == null) {
			instance = new DefReader();
		}
		return instance;
	}

	public String decrypt(final String cipherText, final String code) {
		return null;
	}
}
