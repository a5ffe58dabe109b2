/*
 * Click handler for one home grid cell. It opens the product detail for the item's id along with
 * its mBuyInfo count, then reports the click to the adapter's onItemClicked with that id and the
 * cell's flat index. Each instance is tied to the item and position it was given at bind time.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.HomeCommonItem;
import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class HomeItemClickListener implements View.OnClickListener {
    final BaseHomeTuanAdapter adapter;
    final HomeCommonItem item;
    final int position;

    HomeItemClickListener(BaseHomeTuanAdapter adapter, HomeCommonItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        ProductInfo productInfo = new ProductInfo();
        productInfo.mIId = item.mIId;
        ActivityNavigator.openProductDetailWithJoinNum(adapter.activity, productInfo, item.mBuyInfo);
        adapter.onItemClicked(item.mIId, position);
    }
}
