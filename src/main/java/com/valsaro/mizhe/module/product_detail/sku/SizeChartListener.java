/*
 * Opens the item's size chart URL in the in-app web view, with a fixed title and the share action
 * turned off.
 */
package com.valsaro.mizhe.module.product_detail.sku;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class SizeChartListener implements View.OnClickListener {
    final SkuDialog sku;

    SizeChartListener(SkuDialog sku) {
        this.sku = sku;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.sku.context, WebViewActivity.class);
        intent.putExtra("url", this.sku.itemDetail.mProductSizeUrl);
        intent.putExtra("title", "尺码表");
        intent.putExtra("display_share", false);
        // The dialog's context is cast to Activity for the start, so it must be an Activity.
        ActivityNavigator.startActivityHold((Activity) this.sku.context, intent);
    }
}
