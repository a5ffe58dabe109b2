/*
 * Hashing and DES helpers backed by the common-jni native library. md5, desEncrypt and desDecrypt
 * call native code. When LogUtils.enabled is set, they recompute the result in Java using the salt
 * or DES key from Consts, and on any mismatch they show a toast and throw a RuntimeException. With
 * logging off, the native result is returned as is. Other failures are printed and give a null
 * result.
 */
package com.valsaro.mizhe.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.valsaro.mizhe.MizheApplication;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 加密、解密
 */
public class SecurityUtils {

    static {
        System.loadLibrary("common-jni");
    }

    /**
     * Passes the application object to the native library through nativeSetup.
     */
    public static void initNative() {
        nativeSetup(MizheApplication.getApp());
    }

    private static native void nativeSetup(Context context);

    private static native byte[] nativeMD5(String data, boolean convert);

    private static native byte[] nativeDESEncrypt(byte[] data);

    private static native byte[] nativeDESDecrypt(byte[] data);

    /**
     * Lower-cases the uppercase hex that md5 returns with convert false; null or empty input gives
     * null.
     */
    public static String md5Lower(String data) {
        String md5 = md5(data, false);
        if (!TextUtils.isEmpty(md5)) {
            md5 = md5.toLowerCase();
        }
        return md5;
    }

    /**
     * Returns null for null or empty data, or when the native digest is null; otherwise uppercase
     * hex, so 16 digest bytes become 32 characters. With convert true, the Java check hashes salt
     * + data + salt, so the check only passes if the native digest was taken over that same salted
     * string.
     */
    public static String md5(String data, boolean convert) {
        String hex = null;
        if (!TextUtils.isEmpty(data)) {
            byte[] bytes = nativeMD5(data, convert);
            if (bytes != null) {
                String nativeHex = toHexString(bytes);
                try {
                    // The comparison runs only with logging on; if md5Fallback returns null
                    // because no MD5 provider exists, that also counts as a mismatch.
                    if (LogUtils.enabled && !TextUtils.equals(nativeHex, md5Fallback(data, convert))) {
                        ToastUtils.showToast("md5 failed", Toast.LENGTH_LONG);
                        throw new RuntimeException("md5 failed");
                    }
                    hex = nativeHex;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return hex;
    }

    /**
     * Plain MD5 of raw bytes in Java, with no salt and no native call; returns uppercase hex, or
     * null for null input or a missing MD5 provider.
     */
    public static String md5Hex(byte[] data) {
        String hex = null;
        if (data != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] bytes = digest.digest(data);
                hex = toHexString(bytes);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return hex;
    }

    /**
     * The result is the native ciphertext encoded with Base64.DEFAULT, which wraps lines and ends
     * the output with a newline.
     */
    public static String desEncrypt(String data) {
        String base64 = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                byte[] bytes = data.getBytes("utf-8");
                bytes = nativeDESEncrypt(bytes);
                if (bytes != null) {
                    String encoded = new String(Base64.encode(bytes, Base64.DEFAULT), "utf-8");
                    String base642 = null;
                    // The Java cipher below is built on every call, but its output is compared
                    // only when LogUtils.enabled is set. "DES" without a mode uses the provider's
                    // default mode and padding. The key comes from the bytes of Consts.desKey in
                    // the platform charset.
                    SecureRandom sr = new SecureRandom();
                    DESKeySpec dks = new DESKeySpec(Consts.desKey.getBytes());
                    SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                    SecretKey key = keyFactory.generateSecret(dks);
                    Cipher cipher = Cipher.getInstance("DES");
                    cipher.init(Cipher.ENCRYPT_MODE, key, sr);
                    byte data2[] = data.getBytes();
                    byte[] encryptedData = cipher.doFinal(data2);
                    base642 = new String(Base64.encode(encryptedData, Base64.DEFAULT));
                    if (LogUtils.enabled) {
                        if (!TextUtils.equals(encoded, base642)) {
                            ToastUtils.showToast("des encrypt failed", Toast.LENGTH_LONG);
                            throw new RuntimeException("des encrypt failed");
                        }
                    }
                    base64 = encoded;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return base64;
    }

    /**
     * Base64-decodes the input, decrypts it natively and reads the plaintext as UTF-8. Unlike
     * desEncrypt, this method builds the Java cipher only when logging is on.
     */
    public static String desDecrypt(String data) {
        String base64 = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                byte[] bytes = Base64.decode(data, Base64.DEFAULT);
                bytes = nativeDESDecrypt(bytes);
                if (bytes != null) {
                    String decoded = new String(bytes, "utf-8");
                    if (LogUtils.enabled) {
                        SecureRandom sr = new SecureRandom();
                        DESKeySpec dks = new DESKeySpec(Consts.desKey.getBytes());
                        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                        SecretKey key = keyFactory.generateSecret(dks);
                        String base642 = null;
                        Cipher cipher = Cipher.getInstance("DES");
                        cipher.init(Cipher.DECRYPT_MODE, key, sr);
                        byte encryptedData[] = Base64.decode(data, Base64.DEFAULT);
                        byte[] decryptedData = cipher.doFinal(encryptedData);
                        base642 = new String(decryptedData);
                        if (!TextUtils.equals(decoded, base642)) {
                            ToastUtils.showToast("des decrypt failed", Toast.LENGTH_LONG);
                            throw new RuntimeException("des decrypt failed");
                        }
                    }
                    base64 = decoded;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return base64;
    }

    /**
     * Java reference digest for the md5 check. With convert true the input is wrapped in
     * Consts.md5Salt on both sides, so "abc" with salt s hashes "s" + "abc" + "s". A missing MD5
     * provider gives null.
     */
    private static String md5Fallback(String data, boolean convert) throws UnsupportedEncodingException {
        String hex = null;
        try {
            String plain = data;
            if (convert) {
                plain = Consts.md5Salt + plain + Consts.md5Salt;
            }
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(plain.getBytes("utf-8"));
            hex = toHexString(bytes);
        } catch (NoSuchAlgorithmException e) {
        }
        return hex;
    }

    /**
     * Writes two uppercase hex digits per byte; a negative byte such as -1 prints as FF, because
     * Formatter treats byte values as unsigned for %X.
     */
    private static String toHexString(byte[] data) {
        String hex = null;
        if (data != null) {
            StringBuilder sb = new StringBuilder();
            for (byte b : data) {
                sb.append(String.format("%02X", b));
            }
            hex = sb.toString();
        }
        return hex;
    }

    /**
     * encrypt and decrypt are DES aliases, while the two-argument encrypt and sign both return the
     * md5 hex.
     */
    public static String encrypt(String data) {
        return desEncrypt(data);
    }

    public static String decrypt(String data) {
        return desDecrypt(data);
    }

    public static String encrypt(String data, boolean convert) {
        return md5(data, convert);
    }

    public static String sign(String data, boolean convert) {
        return md5(data, convert);
    }
}
