/*
 * When the user releases a pull on the product scroll view, builds the detail tabs first and only
 * then makes the detail container visible.
 */
package com.valsaro.mizhe.module.product_detail;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.views.ProductOverScrollView;

final class DetailPullListener implements ProductOverScrollView.OnPullListener {
    final ProductDetailActivity activity;

    DetailPullListener(ProductDetailActivity activity) {

        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onReleased() {

        this.activity.setupDetailTabs();
        this.activity.detailContainer.setVisibility(View.VISIBLE);
    }
}
