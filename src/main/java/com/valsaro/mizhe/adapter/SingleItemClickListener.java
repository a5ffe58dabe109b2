/*
 * Holds the adapter and tuan fixed at creation. Each click builds a fresh ProductInfo holding only
 * the tuan's iid and passes it, with the adapter's activity, to the navigator.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.utils.ActivityNavigator;

/**
 * A tap on a recommended item of ComplexRecoAdapter's one-column section: opens the item's detail.
 */
final class SingleItemClickListener implements View.OnClickListener {
    final ComplexRecoAdapter.RecomSingleAdapter adapter;
    final Tuan tuan;

    SingleItemClickListener(ComplexRecoAdapter.RecomSingleAdapter adapter, Tuan tuan) {
        this.adapter = adapter;
        this.tuan = tuan;
    }

    @Override
    public final void onClick(View v) {
        // A new object is made per click, so no state carries over between taps and other fields
        // keep their defaults.
        ProductInfo info = new ProductInfo();
        info.mIId = tuan.iid;
        ActivityNavigator.openProductDetailInfo(adapter.mActivity, info);
    }
}
