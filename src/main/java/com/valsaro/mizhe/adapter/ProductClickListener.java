/*
 * Click handler for one shop product. It opens the product detail page for the item's iid with
 * fromBrand set. It then records the click twice: through the adapter's trackItem at the captured
 * position and through EventReporter, both under "KShopCommodity".
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.valsaro.mizhe.analytics2.EventReporter;
import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.model.SimpleMommentItem;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class ProductClickListener implements View.OnClickListener {
    final SimpleMommentItem item;
    final ShopProductAdapter adapter;
    final int position;

    ProductClickListener(ShopProductAdapter adapter, SimpleMommentItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        ProductInfo productInfo = new ProductInfo();
        productInfo.mIId = item.iid;
        productInfo.fromBrand = true;
        ActivityNavigator.openProductDetailInfo(adapter.activity, productInfo);

        adapter.trackItem(position, "KShopCommodity");
        EventReporter.onEvent("KShopCommodity");
    }
}
