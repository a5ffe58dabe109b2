package com.valsaro.mizhe.utils;

/**
 * Screen sizes; the same as {@link MizheUtils}'.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    public static int getScreenHeight() {
        return MizheUtils.getScreenHeight();
    }
}
