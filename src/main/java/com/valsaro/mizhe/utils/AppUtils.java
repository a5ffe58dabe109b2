/*
 * Forwards screen-size, update-check and clipboard calls unchanged to MizheUtils and returns their
 * results; the class holds no state, and its private constructor keeps it from being created.
 */
package com.valsaro.mizhe.utils;

import android.app.Activity;
import android.content.Context;

/**
 * The older name of some {@link MizheUtils} helpers.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static int getScreenHeight() {
        return MizheUtils.getScreenHeight();
    }

    public static int getScreenWidth() {
        return MizheUtils.getScreenWidth();
    }

    public static void checkUpdate(Activity activity, boolean showNew) {
        MizheUtils.checkUpdate(activity, showNew);
    }

    public static void copyToClipboard(Context context, String text, String tips) {
        MizheUtils.copyToClipboard(context, text, tips);
    }
}
