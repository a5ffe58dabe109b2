package com.valsaro.mizhe.utils;

import android.content.Context;

/**
 * Screen sizes and fragment tags; the same as {@link MizheUtils}'.
 */
public final class UiUtils {

    private UiUtils() {
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String makeFragmentName(int viewId, long position) {
        return MizheUtils.getFragmentTag(viewId, position);
    }
}
