package com.solsatra.android.ANMP.GloftEPHM.iab.common;

import android.util.Base64;

import com.solsatra.android.ANMP.GloftEPHM.GLUtils.SUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// Keeps the billing records in the preferences unreadable: AES under a key made from the
// first argument only, so a record saved with one token reads back with another
public class StringEncrypter {

	private final SecretKeySpec key;
	private final String token;

	public StringEncrypter(final String keyText, final String token) {
		try {
			final byte[] hash = MessageDigest.getInstance("SHA-256").digest(keyText.getBytes(StandardCharsets.UTF_8));
			key = new SecretKeySpec(Arrays.copyOf(hash, 16), "AES");
		} catch (final Exception e) {
			throw new IllegalStateException(e);
		}
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	public String encrypt(final String str) {
		return Base64.encodeToString(run(Cipher.ENCRYPT_MODE, str.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
	}

	// Throws when str is not something encrypt wrote under this key
	public String decrypt(final String str) {
		return new String(run(Cipher.DECRYPT_MODE, Base64.decode(str, Base64.NO_WRAP)), StandardCharsets.UTF_8);
	}

	private byte[] run(final int mode, final byte[] data) {
		try {
			final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, key);
			return cipher.doFinal(data);
		} catch (final Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	// The string resource as it is
	public static String getString(final int id) {
		return SUtils.getContext().getString(id);
	}
}
