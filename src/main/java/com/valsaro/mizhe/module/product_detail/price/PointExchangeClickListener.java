/*
 * Handles a tap on the point-exchange section's sale-price text by opening the product detail page
 * for the same item id and logging an analytics event. The section's context is cast to Activity,
 * so it must be one.
 */
package com.valsaro.mizhe.module.product_detail.price;

import android.app.Activity;
import android.view.View;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.umeng.analytics.MobclickAgent;

final class PointExchangeClickListener implements View.OnClickListener {

    final PointPriceInfo priceInfo;

    PointExchangeClickListener(PointPriceInfo priceInfo) {
        this.priceInfo = priceInfo;
    }

    @Override
    public final void onClick(View view) {
        ProductInfo itemInfo = new ProductInfo();
        itemInfo.mIId = this.priceInfo.detail.mId;
        ActivityNavigator.openProductDetailInfo((Activity) this.priceInfo.context , itemInfo);
        MobclickAgent.onEvent(MizheApplication.getApp(), "KValueExchangeSaleprice");
    }
}
