/*
 * Encrypts and decrypts strings with AES in CBC mode, keyed by the SHA-256 digest of a key string.
 * The one-argument overloads use the built-in default key. Encryption puts a fresh random 16-byte
 * IV in front of the ciphertext and Base64-encodes the result. Decryption splits that IV back off,
 * so both sides must use the same key string.
 */
package com.lansabex.mobile.servicebrokerLib.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * パラメータ、ヘッダ値、設定値の暗号化と復号化。
 * AES/CBC/PKCS5Padding、毎回ランダムな IV を暗号文の前に置き、改行なしの Base64 で返す。
 */
public class EncryptionManager {

	/** デフォルトの鍵（固定）。 */
	private static final String DEFAULT_KEY = "SBMobileDefaultEncryptionKey2015";

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

	private static final int IV_LENGTH = 16;

	private static final SecureRandom RANDOM = new SecureRandom();

	public static String getEncryptedText(String plain) throws Exception {
		return getEncryptedText(DEFAULT_KEY, plain);
	}

	public static String getEncryptedText(String key, String plain) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		RANDOM.nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, keySpec(key), new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
		// The layout is the IV followed by the ciphertext: a 5-byte UTF-8 plaintext pads to 16
		// bytes, giving 32 bytes and 44 Base64 characters.
		byte[] out = Arrays.copyOf(iv, IV_LENGTH + encrypted.length);
		System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
		return Base64.getEncoder().encodeToString(out);
	}

	public static String getDecryptedText(String cipherText) throws Exception {
		return getDecryptedText(DEFAULT_KEY, cipherText);
	}

	public static String getDecryptedText(String key, String cipherText) throws Exception {
		byte[] in = Base64.getDecoder().decode(cipherText.trim());
		// Rejects input that cannot be an IV plus whole AES blocks: 32 bytes passes, while 16 or
		// 40 bytes throws before the cipher is used.
		if (in.length <= IV_LENGTH || (in.length - IV_LENGTH) % IV_LENGTH != 0) {
			throw new IllegalArgumentException("not an encrypted text");
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, keySpec(key), new IvParameterSpec(in, 0, IV_LENGTH));
		byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
		return new String(plain, StandardCharsets.UTF_8);
	}

	/** 任意の長さの鍵文字列から AES-256 の鍵を作る。 */
	private static SecretKeySpec keySpec(String key) throws Exception {
		// SHA-256 always yields 32 bytes, so a key string of any length becomes a 256-bit AES key.
		byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(digest, "AES");
	}
}
