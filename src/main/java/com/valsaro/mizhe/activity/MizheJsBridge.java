package com.valsaro.mizhe.activity;

/**
 * The object the Taobao item page's scripts reach as "mizhe".
 */
final class MizheJsBridge {
    final ProductDetailTdjActivity activity;

    MizheJsBridge(ProductDetailTdjActivity activity) {
        this.activity = activity;
    }
}
