package com.minebex.common.analyse;

/**
 * An activity that wants to hear about a log upload it started.
 */
public interface PageStateListener {
    void onUploadStart();

    void onUploadFinished(Boolean success);
}
