/*
 * Opens a cart product's detail page on click and then logs a product_click analytics event. The
 * event names the cart page, the owning group's id, the product's id and the product's position.
 */
package com.valsaro.mizhe.module.cart.adapter;

import android.view.View;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.Product;
import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.module.cart.fragment.CartFragment;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ParamsBuilder;

/**
 * 购物车商品点击监听器
 */
final class ProductClickListener implements View.OnClickListener {
    final CartAdapter adapter;

    final Product product;

    ProductClickListener(CartAdapter adapter, Product product) {
        this.adapter = adapter;
        this.product = product;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        // Only the item id and the event type go to the detail screen; no other product field is
        // carried over.
        ProductInfo productInfo = new ProductInfo();
        productInfo.mIId = product.mIId;
        productInfo.mEventType = product.mEventType;
        ActivityNavigator.openProductDetailInfo(adapter.activity, productInfo);
        AnalyticsManager.peekInstance().trackEventInstant("product_click",
                new ParamsBuilder().put("page", CartFragment.class.getSimpleName())
                        .put("event_id", product.mCartItem.mEId)
                        .put("id", product.mIId)
                        .put("position", product.index)
                        .getParams());
    }
}
