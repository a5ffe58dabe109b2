package com.valsaro.mizhe.activity;

import java.io.IOException;

/**
 * Off the main thread, asks the server's mall list once as the mall orders open, so the malls
 * the orders name are at hand.
 */
final class PreloadTask implements Runnable {
    final OtherMallOrderActivity activity;

    PreloadTask(OtherMallOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.api.searchMall("", 1, 20);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
