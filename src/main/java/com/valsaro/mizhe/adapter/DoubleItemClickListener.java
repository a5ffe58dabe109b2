/*
 * A tap opens the product detail screen for the bound Tuan. Only its iid is passed, in a fresh
 * ProductInfo, and the two-column adapter's activity is the starting context.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.utils.ActivityNavigator;

/**
 * A tap on a recommended item of ComplexRecoAdapter's two-column section: opens the item's detail.
 */
final class DoubleItemClickListener implements View.OnClickListener {
    final ComplexRecoAdapter.RecomDoubleAdapter adapter;
    final Tuan tuan;

    DoubleItemClickListener(ComplexRecoAdapter.RecomDoubleAdapter adapter, Tuan tuan) {
        this.adapter = adapter;
        this.tuan = tuan;
    }

    @Override
    public final void onClick(View v) {
        ProductInfo info = new ProductInfo();
        // Only the item id is set, so every other ProductInfo field keeps its default.
        info.mIId = tuan.iid;
        ActivityNavigator.openProductDetailInfo(adapter.mActivity, info);
    }
}
