/*
 * Opens the detail page of a product listed as invalid in the cart, after first logging a
 * kCartInvalidProdcutClick Umeng event.
 */
package com.valsaro.mizhe.module.cart.adapter;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.Product;
import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.umeng.analytics.MobclickAgent;

/**
 * 失效商品点击监听器
 */
final class InvalidProductClickListener implements View.OnClickListener {
    final CartAdapter adapter;

    final Product product;

    InvalidProductClickListener(CartAdapter adapter, Product product) {
        this.adapter = adapter;
        this.product = product;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(adapter.activity, "kCartInvalidProdcutClick");
        // Only the item id and the event type are copied into a fresh ProductInfo, and that is all
        // the detail screen receives from this listener.
        ProductInfo productInfo = new ProductInfo();
        productInfo.mIId = product.mIId;
        productInfo.mEventType = product.mEventType;
        ActivityNavigator.openProductDetailInfo(adapter.activity, productInfo);
    }
}
