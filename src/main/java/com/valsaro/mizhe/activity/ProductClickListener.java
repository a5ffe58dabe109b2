/*
 * Click handler for a product row in ShipmentActivity. It builds a ProductInfo from the bound
 * Product and opens the product detail screen through ActivityNavigator.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.Product;
import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class ProductClickListener implements View.OnClickListener {

    final ShipmentActivity activity;
    final Product product;

    ProductClickListener(ShipmentActivity activity, Product product) {
        this.activity = activity;
        this.product = product;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        ProductInfo info = new ProductInfo();
        info.mIId = product.mIId;
        // The Product's mSId is carried into ProductInfo's mVid field.
        info.mVid = product.mSId;
        info.mEventType = product.mEventType;
        ActivityNavigator.openProductDetailInfo(activity, info);
    }
}
