/*
 * Turns text that may be missing or malformed into an int, long or float, trimming whitespace
 * first; where parsing fails it answers the caller's default, or 0 when no default is given.
 */
package com.valsaro.mizhe.utils;

/**
 * Reads numbers from text that may be missing or malformed (server fields, link parameters),
 * answering a default instead of throwing.
 */
public final class NumberParser {

    private NumberParser() {
    }

    /**
     * Null and anything Integer.parseInt rejects give defValue: " 42 " gives 42, while "4.2" and
     * "3000000000" (beyond the int range) give defValue.
     */
    public static int parseInt(String text, int defValue) {
        if (text == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static int parseInt(String text) {
        return parseInt(text, 0);
    }

    public static int parseIntOrDefault(String text, int defValue) {
        return parseInt(text, defValue);
    }

    public static long parseLong(String text, long defValue) {
        if (text == null) {
            return defValue;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static long parseLong(String text) {
        return parseLong(text, 0L);
    }

    /**
     * Float.parseFloat also accepts forms such as "1e3", "NaN" or "2.5f", so these parse rather
     * than fall back to defValue.
     */
    public static float parseFloat(String text, float defValue) {
        if (text == null) {
            return defValue;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static float parseFloat(String text) {
        return parseFloat(text, 0f);
    }
}
