package com.valsaro.mizhe.module.product_detail;

import com.valsaro.mizhe.views.ActionView;

/**
 * The detail page's listener for action views; it holds the page it acts for.
 */
final class DetailActionListener implements ActionView.ActionListener {
    final ProductDetailActivity activity;

    DetailActionListener(ProductDetailActivity activity) {
        this.activity = activity;
    }
}
