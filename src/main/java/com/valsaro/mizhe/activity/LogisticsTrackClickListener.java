/*
 * Click handler that opens a logistics tracking web page for the return shipment, built from the
 * company and tracking number in the refund detail, which must already be loaded; sharing is
 * turned off for the page.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class LogisticsTrackClickListener implements View.OnClickListener {

    final AfterSaleDetailActivity activity;

    LogisticsTrackClickListener(AfterSaleDetailActivity activity) {
        this.activity = activity;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // Both values go into the query through %s, so company "abc" and number "123" give
        // type=abc&postid=123; a null value is written as the text "null".
        intent.putExtra("url", String.format(
                "http://m.kuaidi100.com/index_all.html?type=%s&postid=%s",
                activity.refundDetail.mCompany, activity.refundDetail.mOutSId));
        intent.putExtra("display_share", false);
        intent.putExtra("title", activity.getString(R.string.title_logistics_info));
        ActivityNavigator.startActivityWithSlide(activity, intent);
    }
}
