package com.valsaro.android.neptune.api.io;

/**
 * Progress of an upload or download.
 */
public interface ApiTransfer {
    void onProgress(long current, long total);
}
