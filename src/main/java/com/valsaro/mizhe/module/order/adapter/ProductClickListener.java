/*
 * Opens the product detail page when a product row in OrderProductAdapter is tapped. It builds a
 * ProductInfo from the bound Product and passes it to ActivityNavigator.openProductDetailInfo.
 */
package com.valsaro.mizhe.module.order.adapter;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.Product;
import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class ProductClickListener implements View.OnClickListener {
    final OrderProductAdapter adapter;
    final Product product;

    ProductClickListener(OrderProductAdapter adapter, Product product) {
        super();
        this.adapter = adapter;
        this.product = product;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public final void onClick(View v) {
        ProductInfo productInfo = new ProductInfo();
        productInfo.mIId = product.mIId;
        // The Product's mSId goes into the ProductInfo field mVid, while the item id and event
        // type are copied field for field.
        productInfo.mVid = product.mSId;
        productInfo.mEventType = product.mEventType;
        ActivityNavigator.openProductDetailInfo(this.adapter.activity, productInfo);
    }
}
