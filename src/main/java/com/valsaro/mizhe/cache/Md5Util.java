/*
 * Turns a string into the lowercase 32-character hex MD5 of its UTF-8 bytes, used to build cache
 * file names. A null or empty key gives null.
 */
package com.valsaro.mizhe.cache;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
	public static String hash(String key) {
		String ret = null;
		if (!TextUtils.isEmpty(key)) {
			try {
				ret = md5Hex(key.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e) {
			}
		}

		return ret;
	}

	private static String md5Hex(byte[] bytes) {
		String result = null;

		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.update(bytes);

			byte[] hashs = digest.digest();
			StringBuffer buffer = new StringBuffer();
			String hex = null;
			for (int i = 0; i < hashs.length; i++) {
				// The mask turns a signed byte into 0 to 255, so -1 becomes "ff". Single digits
				// are padded, so 10 gives "a" and then "0a", which keeps each byte at two
				// characters.
				hex = Integer.toHexString(0xFF & hashs[i]);
				if (hex.length() == 1) {
					buffer.append("0" + hex);
				} else {
					buffer.append(hex);
				}
			}
			result = buffer.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return result;
	}
}
