/*
 * Finishes PersistWebViewActivity when it receives a message whose what is 1000; other messages
 * are ignored, so senders must use that exact code.
 */
package com.valsaro.mizhe.activity;

import android.os.Handler;
import android.os.Message;

final class PersistWebViewFinishHandler extends Handler {
    final PersistWebViewActivity activity;

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1000) {
            activity.finish();
        }
    }

    PersistWebViewFinishHandler(final PersistWebViewActivity activity) {
        this.activity = activity;
    }
}
