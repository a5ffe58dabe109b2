/*
 * Handles the buy row on the group-buy detail screen. It logs the tap to both analytics calls,
 * then either finishes this screen or opens a product detail screen for the current item id.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.umeng.analytics.MobclickAgent;

final class BuyClickListener implements View.OnClickListener {
    final ItemDetailCallback owner;

    BuyClickListener(ItemDetailCallback itemDetailCallback) {
        this.owner = itemDetailCallback;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        this.owner.activity.analyse("KGroupDetail_Buy");
        MobclickAgent.onEvent(MizheApplication.getApp(), "KGroupDetail_Buy");
        // When this screen was opened from the product detail, finishing it returns there instead
        // of stacking a second detail screen.
        if (this.owner.activity.fromProductDetail) {
            this.owner.activity.finish();
            return;
        }
        // Builds a minimal ProductInfo, setting only mIId from the activity and mShowBt to true,
        // before passing it to openProductDetailInfo.
        ProductInfo productInfo = new ProductInfo();
        productInfo.mShowBt = true;
        productInfo.mIId = this.owner.activity.iid;
        ActivityNavigator.openProductDetailInfo(this.owner.activity, productInfo);
    }
}
