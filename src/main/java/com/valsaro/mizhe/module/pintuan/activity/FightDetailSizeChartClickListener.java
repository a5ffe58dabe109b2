/*
 * Opens the item's size chart in the in-app web view, with the title 尺码表 and sharing turned off.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class FightDetailSizeChartClickListener implements View.OnClickListener {
    final FightDetailActivity activity;

    FightDetailSizeChartClickListener(FightDetailActivity activity) {
        this.activity = activity;
        // Never true; only references Hack for Nuwa hot-fix support.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        Intent sizeTableIntent = new Intent(activity, WebViewActivity.class);
        // The URL is read from activity.itemDetail, which FightDetailItemDetailListener fills in
        // once the item detail response arrives.
        sizeTableIntent.putExtra("url", activity.itemDetail.mProductSizeUrl);
        sizeTableIntent.putExtra("title", "尺码表");
        sizeTableIntent.putExtra("display_share", false);
        ActivityNavigator.startActivityWithSlide(activity, sizeTableIntent);
    }
}
