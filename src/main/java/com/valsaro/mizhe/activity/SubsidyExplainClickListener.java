/*
 * Click handler that opens a web page explaining the subsidy return, using the URL from the loaded
 * refund detail and a fixed title.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class SubsidyExplainClickListener implements View.OnClickListener {

    final AfterSaleDetailActivity activity;

    SubsidyExplainClickListener(AfterSaleDetailActivity activity) {
        this.activity = activity;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", activity.refundDetail.mSubsidyUrl);
        intent.putExtra("title", "退回补贴说明");
        // Uses startActivityHold, as the app wall link does, rather than the slide start used for
        // the tracking pages.
        ActivityNavigator.startActivityHold(activity, intent);
    }
}
