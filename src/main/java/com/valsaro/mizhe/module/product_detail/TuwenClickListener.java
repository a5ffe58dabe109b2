/*
 * On a tap on the details entry, logs the click in three trackers, turns the detail pager to its
 * first page, and scrolls smoothly down to the pager.
 */
package com.valsaro.mizhe.module.product_detail;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.umeng.analytics.MobclickAgent;

final class TuwenClickListener implements View.OnClickListener {
    final ProductDetailActivity activity;

    TuwenClickListener(ProductDetailActivity activity) {

        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {

        this.activity.analyse("kProductDetail_Details");
        ProductDetailActivity.trackPintuanPictureClick();
        MobclickAgent.onEvent(MizheApplication.getApp(), "kProductDetail_Details");
        this.activity.detailViewPager.setCurrentItem(0, true);
        // The released state is cleared before scrolling and the expanded state is turned off
        // after it.
        this.activity.scrollView.clearReleased();
        // The target scroll position is the pager's top plus the detail container's top.
        this.activity.scrollView.smoothScrollTo(0, this.activity.detailViewPager.getTop()
                + this.activity.detailContainer.getTop());
        this.activity.scrollView.setExpanded(false);
    }
}
