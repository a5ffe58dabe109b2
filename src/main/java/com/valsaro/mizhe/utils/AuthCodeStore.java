/*
 * Keeps one auth code and its phone number in the private "auth_code" SharedPreferences for 60
 * seconds. saveAuthCode writes the code, the number and an absolute expiry time in milliseconds.
 * getAuthCode returns them as an AuthCode only while all three keys exist and the expiry is still
 * ahead, and returns null otherwise. clearAuthCode removes the three keys.
 */
package com.valsaro.mizhe.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valsaro.android.nuwa.Hack;

public final class AuthCodeStore {
    
    public static AuthCode getAuthCode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("auth_code", Context.MODE_PRIVATE);
        // All three keys must be present, so a partly written or partly cleared entry reads as
        // null; expired entries stay stored and are only skipped here.
        if (prefs.contains("code") && prefs.contains("time") && prefs.contains("num")) {
            long expiryTime = prefs.getLong("time", 0);
            // Expiry is exclusive: saved at t, the entry is stored with t+60000, so a read at
            // t+59999 returns it and a read at t+60000 returns null.
            if (System.currentTimeMillis() < expiryTime) {
                AuthCode authCode = new AuthCode();
                authCode.authCode = prefs.getString("code", "");
                authCode.expiryTime = prefs.getLong("time", 0);
                authCode.phoneNum = prefs.getString("num", "");
                return authCode;
            }
        }
        return null;
    }

    public static void saveAuthCode(Context context, String code, String phoneNum) {
        SharedPreferences.Editor editor = context.getSharedPreferences("auth_code", Context.MODE_PRIVATE).edit();
        editor.putString("code", code);
        editor.putString("num", phoneNum);
        // 一分钟后过期
        editor.putLong("time", System.currentTimeMillis() + 60000L);
        // commit writes synchronously before returning, so a getAuthCode call right after saving
        // sees the new values.
        editor.commit();
    }

    public static void clearAuthCode(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("auth_code", Context.MODE_PRIVATE).edit();
        editor.remove("code");
        editor.remove("time");
        editor.remove("num");
        editor.commit();
    }

    public static final class AuthCode {
        public String authCode;
        public String phoneNum;
        public long expiryTime;

        public AuthCode() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
