/*
 * Bundles one result row's image and text views with its owning adapter, which the constructor
 * fixes.
 */
package com.valsaro.mizhe.adapter;

import android.widget.TextView;

import com.valsaro.mizhe.views.CustomImageView;

/**
 * The views of one search result row (ProductAdapter).
 */
final class ProductViewHolder {
    final ProductAdapter adapter;
    /**
     * All view fields start null and are filled in from package code.
     */
    CustomImageView imageView;
    TextView titleView;
    TextView priceView;
    TextView commissionView;
    TextView startTimeView;
    TextView soldView;
    TextView oldPriceView;

    ProductViewHolder(ProductAdapter adapter) {
        this.adapter = adapter;
    }
}
