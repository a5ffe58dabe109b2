/*
 * Opens the product detail page for a tapped browsed item and records a user_history_item
 * analytics event with the page name, item id and list position. The ProductInfo it builds carries
 * only the item's iid and vid.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.mizhe.activity.BrowsedMiBeiActivity;
import com.valsaro.mizhe.model.BrowsedGoods;
import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ParamsBuilder;

final class BrowsedGoodsClickListener implements View.OnClickListener {
    final BrowsedGoodsAdapter adapter;
    final BrowsedGoods goods;
    final int position;

    BrowsedGoodsClickListener(BrowsedGoodsAdapter adapter, BrowsedGoods goods, int position) {
        this.adapter = adapter;
        this.goods = goods;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ProductInfo product = new ProductInfo();
        product.mIId = goods.iid;
        product.mVid = goods.vid;
        // The event is tracked after navigation is requested. Position is the row index captured
        // when the row was bound, not where the row is now.
        ActivityNavigator.openProductDetailInfo(adapter.activity, product);

        AnalyticsManager.peekInstance().trackEventInstant("user_history_item",
                new ParamsBuilder().put("page", BrowsedMiBeiActivity.class.getSimpleName()).put(
                        "id", goods.iid).put("position", position).getParams());
    }
}
