/*
 * Opens the product detail page for a tapped ten-yuan shop item and then records the tap for
 * analytics. The adapter creates one listener per bound row, holding that item and its position;
 * the detail page gets a ProductInfo carrying only the item id, plus the join count.
 */
package com.valsaro.mizhe.module.tenshop.adapter;

import android.view.View;

import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.module.tenshop.model.TenShop;
import com.valsaro.mizhe.utils.ActivityNavigator;

 final class ItemClickListener implements View.OnClickListener {
    final TenShopItemAdapter adapter;
    final TenShop tenShop;
    final int position;

    ItemClickListener(TenShopItemAdapter adapter, TenShop tenShop, int position) {
        this.adapter = adapter;
        this.tenShop = tenShop;
        this.position = position;
    }

    @Override
    final public void onClick(View v) {
        ProductInfo productInfo=new ProductInfo();
        productInfo.mIId=tenShop.mIid;
        ActivityNavigator.openProductDetailWithJoinNum(adapter.fragment.getActivity(), productInfo, tenShop.mClickNum);
        // Tracking runs after navigation starts, using the position captured at bind time.
        adapter.trackProductClick(tenShop.mIid, position);
    }
}
