package com.valsaro.mizhe.utils;

/**
 * Runs {@link TimeUtils#syncTime()} off the main thread.
 */
final class TimeSyncThread extends Thread {

    @Override
    public void run() {
        try {
            TimeUtils.syncTime();
        } catch (Exception e) {
            LogUtils.stackTrace("TimeUtils", e);
        }
    }
}
