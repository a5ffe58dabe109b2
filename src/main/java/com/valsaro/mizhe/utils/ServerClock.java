package com.valsaro.mizhe.utils;

/**
 * The server's clock as the older screens read it, in seconds; see {@link TimeUtils}.
 */
public final class ServerClock {

    private ServerClock() {
    }

    public static long currentTimeSeconds(long since) {
        return TimeUtils.elapsedSince(since);
    }

    public static long getCurrentTime(long since) {
        return TimeUtils.elapsedSince(since);
    }

    public static long getServerTime(long since) {
        return TimeUtils.elapsedSince(since);
    }
}
