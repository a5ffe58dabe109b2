package com.valsaro.mizhe.activity;

import android.os.Handler;
import android.os.Looper;

/**
 * A main-thread handler of the Taobao item page (ProductDetailTdjActivity).
 */
final class ProductDetailHandler extends Handler {
    final ProductDetailTdjActivity activity;

    ProductDetailHandler(ProductDetailTdjActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }
}
