/*
 * A tap opens the product detail for the bound TuanItem. Only its mIId is copied into a fresh
 * ProductInfo, and the adapter's context starts the navigation.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.model.TuanItem;
import com.valsaro.mizhe.utils.ActivityNavigator;

/**
 * A tap on an expose row opens the item's detail.
 */
final class ExposeItemClickListener implements View.OnClickListener {
    final ExposeSingleItemAdapter adapter;
    final TuanItem item;

    ExposeItemClickListener(ExposeSingleItemAdapter adapter, TuanItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        ProductInfo productInfo = new ProductInfo();
        productInfo.mIId = item.mIId;
        ActivityNavigator.openProductDetailInfo(adapter.context, productInfo);
    }
}
