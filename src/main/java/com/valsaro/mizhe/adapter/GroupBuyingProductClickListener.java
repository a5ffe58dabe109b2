/*
 * At tap time a ProductInfo is built from the tuan's iid and vid and handed to ActivityNavigator
 * together with the adapter's activity, which opens the detail page for that item.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.model.Tuan;
import com.valsaro.mizhe.utils.ActivityNavigator;

/**
 * Opens the product detail page for type 6 entries, passing the tuan's iid and vid.
 */
final class GroupBuyingProductClickListener implements View.OnClickListener {
    final GroupBuyingAdapter adapter;
    final Tuan tuan;

    GroupBuyingProductClickListener(GroupBuyingAdapter adapter, Tuan tuan) {
        this.adapter = adapter;
        this.tuan = tuan;
    }

    @Override
    public final void onClick(View view) {
        ProductInfo product = new ProductInfo();
        product.mIId = tuan.iid;
        // The vid is copied along with the iid, whereas the iid-only listeners copy just the id.
        product.mVid = tuan.vid;
        ActivityNavigator.openProductDetailInfo(adapter.activity, product);
    }
}
