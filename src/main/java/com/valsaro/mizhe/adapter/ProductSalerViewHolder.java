/*
 * Bundles a row's view references with its adapter, and the adapter is the only field set at
 * construction.
 */
package com.valsaro.mizhe.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one ProductSalerAdapter row.
 */
final class ProductSalerViewHolder {
    final ProductSalerAdapter adapter;
    /**
     * These view fields start null and nothing here assigns them.
     */
    TextView priceOrig;
    TextView discount;
    LinearLayout layout;

    ProductSalerViewHolder(ProductSalerAdapter adapter) {
        this.adapter = adapter;
    }
}
