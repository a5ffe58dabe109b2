package com.valsaro.mizhe.utils;

/**
 * Screen sizes; the same as {@link MizheUtils}'.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dpToPx(float dp) {
        return MizheUtils.dpToPx(dp);
    }

    public static int getScreenWidth() {
        return MizheUtils.getScreenWidth();
    }
}
