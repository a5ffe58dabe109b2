/*
 * On click, finishes the product screen when the activity's fromBrand flag is set. Otherwise it
 * opens the martshow info screen for the item's event.
 */
package com.valsaro.mizhe.module.product_detail;

import android.view.View;

import com.valsaro.mizhe.model.MartShow;
import com.valsaro.mizhe.model.MartshowInfo;
import com.valsaro.mizhe.module.product_detail.model.ItemDetail;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class MartShowClickListener implements View.OnClickListener {
    final ItemDetail detail;
    final ProductDetailActivity activity;

    MartShowClickListener(ProductDetailActivity activity, ItemDetail detail) {
        this.activity = activity;
        this.detail = detail;
    }

    @Override
    public final void onClick(View v) {
        if (activity.fromBrand) {
            activity.finish();
        } else {
            // Only the event id mEId is filled in; every other field of the new MartshowInfo and
            // MartShow keeps its default.
            MartshowInfo info = new MartshowInfo();
            info.martShow = new MartShow();
            info.martShow.mEId = detail.mEId;
            ActivityNavigator.openMartShowInfo(activity, info);
        }
    }
}
