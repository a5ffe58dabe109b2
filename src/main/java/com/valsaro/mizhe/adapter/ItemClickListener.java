/*
 * Click handler shared by the rows of LimitBrandTuanAdapter. It reads the row index from the keyed
 * view tag that getView rewrites on each bind, records a click event, and adds the remind-mode
 * events and tracking. It then opens the product detail for a result, passing whether the sale is
 * live and how much has sold.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.analytics2.EventReporter;
import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.model.TuanItem;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.TimeUtils;
import com.umeng.analytics.MobclickAgent;

final class ItemClickListener implements View.OnClickListener {
    final LimitBrandTuanAdapter adapter;

    ItemClickListener(LimitBrandTuanAdapter adapter) {
        this.adapter = adapter;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        int position = ((Integer) v.getTag(R.id.item_seckill_adapter_position))
                .intValue();
        TuanItem data = this.adapter.items.get(position);

        MobclickAgent.onEvent(this.adapter.activity, "kLimitProductsClicks");
        if (this.adapter.remindMode) {
            EventReporter.onEvent("KLimiteCommodity");
            this.adapter.trackItem(position, "限量秒杀_分类tab_商品点击");
        }
        ProductInfo productInfo = new ProductInfo();
        productInfo.mIId = data.mIId;
        productInfo.mVid = data.mVId;
        boolean started = false;
        int salePercent = 0;

        // Started means the begin time has passed and stock remains; a sold-out item is opened as
        // not started, with a percent of 0.
        if (TimeUtils.elapsedSince(data.mBeginTime) > 0 && data.mSurplusStock > 0) {
            started = true;
        }
        if (started) {
            // Uses the same clamp as getView: 5 sold of 200 gives ceil(2.5) = 3, 200 of 200 gives
            // 100 and becomes 99, and 0 sold becomes 1, so a live sale always passes 1 to 99.
            salePercent = (int) Math.ceil(data.mSaleNumber * 100.0 / data.mSum);
            if (salePercent >= 100) {
                salePercent = 99;
            } else if (salePercent <= 0) {
                salePercent = 1;
            }
        }
        ActivityNavigator.openProductDetailForResult(this.adapter.activity, productInfo, started,
                data.mSaleNumber, salePercent);

    }
}
