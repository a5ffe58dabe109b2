package com.valsaro.mizhe.activity;

/** Loads the brand tuans again (posted when a refresh is to wait a moment). */
final class BrandTuanDelayedTask implements Runnable {
    final BrandTuanActivity activity;

    BrandTuanDelayedTask(BrandTuanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshItems();
    }
}
