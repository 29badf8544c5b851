/*
 * Encrypts a string using the scheme described in the class comment. The key and the text are both
 * turned into UTF-8 bytes, and the ciphertext comes back as a single line of Base64.
 */
package com.solvemex.erepair.utils;

import android.util.Base64;

import com.solvemex.erepair.GlobalConstants;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 与服务器约定的DES加密：DES/ECB/PKCS5Padding，密钥为GlobalConstants.DES_KEY，结果为Base64文本
 */
public class DESUtils {

	public static String DESEncryptData(String data) {
		try {
			// DESKeySpec uses the first 8 bytes of the key and throws if there are fewer.
			DESKeySpec keySpec = new DESKeySpec(GlobalConstants.DES_KEY.getBytes(StandardCharsets.UTF_8));
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
			byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
			// NO_WRAP keeps the Base64 text free of line breaks, so it can travel as a single
			// value.
			return Base64.encodeToString(encrypted, Base64.NO_WRAP);
		} catch (Exception e) {
			// Every crypto error becomes an unchecked exception, so callers need no try block.
			throw new IllegalStateException("DES encryption failed", e);
		}
	}
}
