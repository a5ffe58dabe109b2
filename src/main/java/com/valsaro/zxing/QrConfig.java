package com.valsaro.zxing;

/**
 * Settings of the QR scanner the app gives at start: the tips image and guide text shown over
 * the camera, and who handles a scanned text.
 */
public final class QrConfig {
    public static int tipsImageRes;
    public static int guideMessageRes;
    public static CaptureActivity.ScanResultListener resultHandler;

    private QrConfig() {
    }
}
