/*
 * Computes an HMAC-SHA1 over a text's UTF-8 bytes with a key made from a string's UTF-8 bytes, and
 * returns the 20-byte result as 40 lower-case hex digits.
 */
package com.taldetor.android.util;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a text with a key: the lower-case hex HMAC-SHA1 of the text's UTF-8 bytes.
 */
public class Signer {
	private final SecretKeySpec key;

	public Signer(String key) {
		this.key = new SecretKeySpec(key.getBytes(java.nio.charset.StandardCharsets.UTF_8), "HmacSHA1");
	}

	public String getSignature(String text) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(key);
			StringBuilder sb = new StringBuilder();
			for (byte b : mac.doFinal(text.getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
				// b & 0xff makes a byte of -1 print as ff rather than a sign-extended value, and
				// %02x pads 10 to 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
