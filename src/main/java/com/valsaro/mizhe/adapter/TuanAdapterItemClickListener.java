/*
 * Holds the adapter and item fixed at creation. On each click a new ProductInfo carries the item's
 * two ids to the navigator together with the adapter's activity.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.model.TuanItem;
import com.valsaro.mizhe.utils.ActivityNavigator;

/**
 * Opens the detail page using the item's ids. mVId is copied into mVid.
 */
final class TuanAdapterItemClickListener implements View.OnClickListener {
    final TuanAdapter adapter;
    final TuanItem item;

    TuanAdapterItemClickListener(TuanAdapter adapter, TuanItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // It is made fresh per click, so no state carries over between taps.
        ProductInfo info = new ProductInfo();
        info.mIId = item.mIId;
        info.mVid = item.mVId;
        ActivityNavigator.openProductDetailInfo(adapter.activity, info);
    }
}
