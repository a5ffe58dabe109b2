/*
 * Click handler for the order screen that opens the home tab through ActivityNavigator and then
 * finishes the OrderActivity it was built with, so that screen is closed rather than left behind
 * the home tab.
 */
package com.valsaro.mizhe.module.order.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.Consts;

//返回首页
final class OrderBackHomeListener implements View.OnClickListener {

    final OrderActivity activity;

    OrderBackHomeListener(OrderActivity activity) {
        this.activity = activity;
        // never runs; keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        ActivityNavigator.openHomeTab(activity, Consts.TabIndex.Home);
        activity.finish();
    }
}
