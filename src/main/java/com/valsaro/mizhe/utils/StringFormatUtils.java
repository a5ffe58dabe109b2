package com.valsaro.mizhe.utils;

import com.valsaro.mizhe.MizheApplication;

/**
 * Formats a string resource with arguments, and finds a resource id by name.
 */
public final class StringFormatUtils {

    private StringFormatUtils() {
    }

    public static String format(int resId, Object... args) {
        return MizheApplication.getApp().getString(resId, args);
    }

    public static int getResourceId(String name, String type, String packageName) {
        return MizheApplication.getApp().getResources().getIdentifier(name, type, packageName);
    }
}
