package com.valsaro.mizhe.utils;

import android.content.Context;

/**
 * Keeps the last SMS verification code for 60 seconds, so a screen opened again within that time
 * shows the running countdown instead of sending a new code.
 */
public final class VerifyCodeStore {

    static final long VALID_MILLIS = 60 * 1000L;

    private VerifyCodeStore() {
    }

    public static void save(Context context, String code, String phone) {
        PreferenceUtils.putString(context, "verify_code", code);
        PreferenceUtils.putString(context, "verify_code_phone", phone);
        PreferenceUtils.putLong(context, "verify_code_expire", System.currentTimeMillis() + VALID_MILLIS);
    }

    /** The saved code while its countdown runs, else null. */
    public static VerifyCodeState load(Context context) {
        long expire = PreferenceUtils.getLong(context, "verify_code_expire", 0L);
        if (expire <= System.currentTimeMillis()) {
            return null;
        }
        return new VerifyCodeState(PreferenceUtils.getString(context, "verify_code", ""),
                PreferenceUtils.getString(context, "verify_code_phone", ""), expire);
    }

    public static VerifyCodeState get(Context context) {
        return load(context);
    }

    public static VerifyCodeState getState(Context context) {
        return load(context);
    }

    public static void clear(Context context) {
        PreferenceUtils.remove(context, "verify_code");
        PreferenceUtils.remove(context, "verify_code_phone");
        PreferenceUtils.remove(context, "verify_code_expire");
    }
}
