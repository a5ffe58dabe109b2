/*
 * Runs when the back-to-home button on the payment success page is tapped. It opens the home tab
 * in the fragment's current activity. It then records two analytics events: a page event sent
 * through the fragment's analyse method, carrying the page name and the fragment's current
 * statusText, and a generic button-click event sent through AnalyseTracker with the button's tab
 * name.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.Consts;

import java.util.HashMap;
import java.util.Map;

final class BackHomeClickListener implements View.OnClickListener {
    
    final PinTuanPaySuccessFragment f;

    BackHomeClickListener(PinTuanPaySuccessFragment fragment) {
        f = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        ActivityNavigator.openHomeTab(f.getActivity(), Consts.TabIndex.Home);

        Map<String, String> mapPage = new HashMap<>();
        mapPage.put("page_name", "支付完成页面");
        mapPage.put("status", f.statusText);

        f.analyse("支付完成页_返回首页按钮_点击", mapPage);

        // 点击首页按钮
        Map<String, String> mapButtonTab = new HashMap<>();
        mapButtonTab.put("tab_name", "返回首页");
        AnalyseTracker.getInstance().trackEvent(null,"按钮点击",mapButtonTab);
    }
}
