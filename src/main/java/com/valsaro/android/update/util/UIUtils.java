package com.valsaro.android.update.util;

import java.util.Locale;

/**
 * Display helpers of the update dialog.
 */
public final class UIUtils {

    private static final long ONE_DAY = 24L * 60L * 60L * 1000L;

    private UIUtils() {
    }

    /** Whether less than a day has passed since the given time. */
    public static boolean isOneDay(long time) {
        long passed = System.currentTimeMillis() - time;
        return passed >= 0 && passed < ONE_DAY;
    }

    /** A size such as "512B", "3.2KB" or "12.5MB". */
    public static String getBytesInHuman(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024f);
        }
        return String.format(Locale.US, "%.1fMB", bytes / (1024f * 1024f));
    }
}
