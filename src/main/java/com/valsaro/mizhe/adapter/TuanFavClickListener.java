/*
 * Keeps the adapter and tuan from creation. Each click builds a new ProductInfo with only the
 * tuan's iid and passes it, with the adapter's activity, to the navigator.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.utils.ActivityNavigator;

/** A tap on a tuan of TuanFavAdapter: opens the tuan's detail. */
final class TuanFavClickListener implements View.OnClickListener {
    final TuanFavAdapter adapter;
    final Tuan tuan;

    TuanFavClickListener(TuanFavAdapter adapter, Tuan tuan) {
        this.adapter = adapter;
        this.tuan = tuan;
    }

    @Override
    public final void onClick(View v) {
        ProductInfo info = new ProductInfo();
        // Only mIId is filled, so no variant id reaches the detail page from here.
        info.mIId = tuan.iid;
        ActivityNavigator.openProductDetailInfo(adapter.mActivity, info);
    }
}
