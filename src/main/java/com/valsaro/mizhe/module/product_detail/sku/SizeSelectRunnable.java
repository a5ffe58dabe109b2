/*
 * Deferred step posted by SizeSelectListener that opens the size popup at the tapped value view
 * for the matching size item.
 */
package com.valsaro.mizhe.module.product_detail.sku;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.SizeItem;

final class SizeSelectRunnable implements Runnable {
    final SizeSelectListener parent;
    final SizeItem sizeItem;
    final View view;

    SizeSelectRunnable(SizeSelectListener parent, View view, SizeItem sizeItem) {
        this.parent = parent;
        this.view = view;
        this.sizeItem = sizeItem;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void run() {
        // No popup is shown when the item has no size chart URL, even if size items match.
        if (parent.sku.itemDetail.mProductSizeUrl != null) {
            parent.sku.showSizePopup(view, sizeItem);
        }
    }
}
