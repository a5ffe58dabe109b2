/*
 * A Runnable queued by BootCompletedReceiver; when run it calls MizheUtils.uninstallApp.
 */
package com.valsaro.mizhe.receiver;

import com.valsaro.mizhe.utils.MizheUtils;

final class BootCompletedTask implements Runnable {
    final BootCompletedReceiver receiver;

    BootCompletedTask(BootCompletedReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        MizheUtils.uninstallApp();
    }
}
