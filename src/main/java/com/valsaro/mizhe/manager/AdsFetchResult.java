package com.valsaro.mizhe.manager;

/**
 * What a fetch of ads found out: until when the data is valid (seconds) and whether it came from
 * the server (so the file cache is written).
 */
final class AdsFetchResult {
    long mExpiredTime;
    boolean mStateChanged;
}
