/*
 * Handles the view-order button, which detailSuccess attaches for every member status. It opens
 * the order detail for the detail's mOid. It then logs the page event, with the page name and the
 * current statusText, and the shared button-click event named after this button.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.mizhe.module.pintuan.model.FightDetail;
import com.valsaro.mizhe.utils.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;

final class ViewOrderClickListener implements View.OnClickListener {
    
    final PinTuanPaySuccessFragment f;
    final FightDetail detail;

    ViewOrderClickListener(PinTuanPaySuccessFragment fragment, FightDetail fightDetail) {
        f = fragment;
        detail = fightDetail;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        ActivityNavigator.openOrderDetail(f.getActivity(), detail.mOid);

        Map<String, String> mapPage = new HashMap<>();
        mapPage.put("page_name", "支付完成页面");
        mapPage.put("status", f.statusText);

        f.analyse("支付完成页_查看订单按钮_点击", mapPage);

        // 点击查看订单按钮
        Map<String, String> mapButtonTab = new HashMap<>();
        mapButtonTab.put("tab_name", "查看订单");
        AnalyseTracker.getInstance().trackEvent(null,"按钮点击",mapButtonTab);
    }
}
