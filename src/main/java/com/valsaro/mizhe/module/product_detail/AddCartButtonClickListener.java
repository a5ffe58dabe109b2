/*
 * Handles a tap on the product page's cart button. It passes SKU action code 1 to the activity's
 * handleSkuAction, then records an instant "product_add_cart" analytics event.
 */
package com.valsaro.mizhe.module.product_detail;

import android.view.View;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.android.nuwa.Hack;

import java.util.HashMap;
import java.util.Map;

final class AddCartButtonClickListener
    implements android.view.View.OnClickListener
{
    final ProductDetailActivity activity;

    AddCartButtonClickListener(ProductDetailActivity productdetailactivity)
    {
        activity = productdetailactivity;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }

    public final void onClick(View view)
    {
        activity.handleSkuAction(1);
        // The event is built only after handleSkuAction returns, so it is recorded whatever that
        // call did, unless the call throws.
        Map<String, Object> map = new HashMap<>();
        map.put("page", ProductDetailActivity.class.getSimpleName());
        map.put("id", activity.itemDetail.mId);
        AnalyticsManager.peekInstance().trackEventInstant("product_add_cart", map);
    }
}
