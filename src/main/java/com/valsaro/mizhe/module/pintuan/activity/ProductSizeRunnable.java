package com.valsaro.mizhe.module.pintuan.activity;

import android.view.View;

import com.valsaro.mizhe.model.SizeItem;

/**
 * Posted work for a chosen size item that opens the size popup on the given view through the
 * listener's activity, only when the item detail has a product size URL.
 */
final class ProductSizeRunnable implements Runnable {
    final FightDetailSkuSelectListener listener;
    final View view;
    final SizeItem item;

    ProductSizeRunnable(FightDetailSkuSelectListener sizeSelectListener, View view, SizeItem sizeItem) {
        this.listener = sizeSelectListener;
        this.view = view;
        this.item = sizeItem;
    }
    @Override
    public final void run() {
        if (listener.activity.itemDetail.mProductSizeUrl != null) {
            listener.activity.showSizePopup(view, item);
        }
    }
}
