/*
 * Sizes the detail container to full width and the scroll view's current height, so it fills one
 * viewport of the scroll area. It must run after the scroll view is laid out, or the height is 0.
 */
package com.valsaro.mizhe.module.product_detail;

import android.widget.LinearLayout;

import com.valsaro.android.nuwa.Hack;

final class ScrollInitRunnable implements Runnable {
    final ProductDetailActivity activity;

    ScrollInitRunnable(ProductDetailActivity activity) {

        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void run() {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.activity.scrollView.getHeight());
        this.activity.detailContainer.setLayoutParams(params);
    }

}
