package com.quarerex.majordomo.core.crypto;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM over a key derived from a store's key and the install's master key. The output is the
 * random nonce followed by the cipher text; decrypting with other keys fails.
 */
public class Encryptor {

	private static final int NONCE_LENGTH = 12;
	private static final int TAG_BITS = 128;

	private static SecretKeySpec deriveKey(String key, String masterKey) throws GeneralSecurityException {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		// The zero byte keeps ("ab", "c") and ("a", "bc") from giving one key. A null string
		// hashes as "null".
		digest.update(String.valueOf(masterKey).getBytes(StandardCharsets.UTF_8));
		digest.update((byte) 0);
		digest.update(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(digest.digest(), "AES");
	}

	public byte[] encrypt(String key, String masterKey, byte[] data) {
		try {
			byte[] nonce = new byte[NONCE_LENGTH];
			// A fresh nonce each call, because GCM must never reuse a nonce with one key.
			new SecureRandom().nextBytes(nonce);
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, deriveKey(key, masterKey), new GCMParameterSpec(TAG_BITS, nonce));
			byte[] sealed = cipher.doFinal(data);
			// For example, 10 bytes of data give 12 nonce bytes + 10 + a 16-byte tag = 38 bytes.
			return ByteBuffer.allocate(NONCE_LENGTH + sealed.length).put(nonce).put(sealed).array();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("Encryption failed", e);
		}
	}

	/**
	 * @throws IllegalArgumentException when the data was not encrypted with these keys
	 */
	public byte[] decrypt(String key, String masterKey, byte[] data) {
		// Anything shorter than a nonce can't be split. doFinal's tag check rejects wrong keys or
		// changed bytes.
		if (data.length < NONCE_LENGTH) {
			throw new IllegalArgumentException("Not encrypted data");
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			// The nonce is read from the first 12 bytes of data.
			cipher.init(Cipher.DECRYPT_MODE, deriveKey(key, masterKey), new GCMParameterSpec(TAG_BITS, data, 0, NONCE_LENGTH));
			return cipher.doFinal(data, NONCE_LENGTH, data.length - NONCE_LENGTH);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("Decryption failed", e);
		}
	}
}
