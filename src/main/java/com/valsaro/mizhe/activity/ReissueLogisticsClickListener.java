/*
 * Click handler that opens the logistics tracking web page for the reissued parcel, using the
 * reissue company name and tracking number from the loaded refund detail, with sharing turned off.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class ReissueLogisticsClickListener implements View.OnClickListener {

    final AfterSaleDetailActivity activity;

    ReissueLogisticsClickListener(AfterSaleDetailActivity activity) {
        this.activity = activity;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // Same query shape as the return tracking page; only the two values differ, and a null one
        // is written as "null".
        intent.putExtra("url", String.format(
                "http://m.kuaidi100.com/index_all.html?type=%s&postid=%s",
                activity.refundDetail.mReissueConpanyName, activity.refundDetail.mReissueOutSid));
        intent.putExtra("display_share", false);
        intent.putExtra("title", activity.getString(R.string.title_logistics_info));
        ActivityNavigator.startActivityWithSlide(activity, intent);
    }
}
