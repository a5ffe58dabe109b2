/*
 * Opens the product detail screen for a tapped recommendation. It builds a ProductInfo that
 * carries only the recommendation's iid and vid.
 */
package com.valsaro.mizhe.module.product_detail;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.module.product_detail.model.RecomInfo;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class RecomItemClickListener implements View.OnClickListener {
    final ProductDetailActivity.RecommendAdapter owner;
    final RecomInfo info;

    RecomItemClickListener(ProductDetailActivity.RecommendAdapter owner, RecomInfo info) {

        this.owner = owner;
        this.info = info;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {

        // Only mIId and mVid are set, so the detail screen must load everything else itself.
        ProductInfo productInfo = new ProductInfo();
        productInfo.mIId = info.mIid;
        productInfo.mVid = info.mVid;
        ActivityNavigator.openProductDetailInfo(this.owner.activity, productInfo);
    }
}
