/*
 * Hashes bytes with MD5 and writes the 16-byte digest as 32 lowercase hex characters.
 */
package com.calmedor.mj.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
	private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

	// MD5, 小写十六进制
	public static String getMessageDigest(byte[] buffer) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			return byteArrayToHexString(digest.digest(buffer));
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

	public static String byteArrayToHexString(byte[] bytes) {
		StringBuilder hex = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// The mask drops the sign bits a byte gains when widened: 0xAB is -85, -85 >> 4 is -6,
			// and -6 & 0x0F is 10, giving 'a'.
			hex.append(HEX_DIGITS[(b >> 4) & 0x0F]);
			hex.append(HEX_DIGITS[b & 0x0F]);
		}
		return hex.toString();
	}
}
