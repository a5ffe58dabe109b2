/*
 * Produces the lowercase hexadecimal MD5 digest of a string or byte array. The string overload
 * encodes the text as UTF-8 and hands the bytes to the byte overload. A null or empty string
 * yields null.
 */
package com.valsaro.mizhe.cache;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    public static String md5Hex(String data) {
        String result = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                result = md5Hex(data.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException ex) {
            }
        }
        return result;
    }

    public static String md5Hex(byte[] data) {
        String value = null;
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(data);
            byte[] bytes = m.digest();

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF turns a signed byte into 0..255, so byte -1 gives "ff"; a
                // value like 10 gives "a" and is padded to "0a", so every byte adds two characters
                // and the 16-byte digest becomes 32.
                String hex = Integer.toHexString(0xFF & bytes[i]);
                // 当长度为1的时候 前面补个0
                if (hex.length() == 1) {
                    sb.append("0" + hex);
                } else {
                    sb.append(hex);
                }
            }
            value = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return value;
    }

}
