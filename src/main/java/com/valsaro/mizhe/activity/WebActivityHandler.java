package com.valsaro.mizhe.activity;

import android.os.Handler;
import android.os.Looper;

/**
 * The no-rebate page's main-thread handler; it only runs the page's delayed tasks.
 */
final class WebActivityHandler extends Handler {
    final NoRebateWebviewActivity activity;

    WebActivityHandler(NoRebateWebviewActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }
}
