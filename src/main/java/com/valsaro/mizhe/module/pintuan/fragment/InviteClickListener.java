/*
 * Handles the invite button, which detailSuccess attaches only when the member status is 2. It
 * opens the group detail screen for the detail's token through the fragment's openGroupDetail. It
 * then records the page event, with the page name and status, and the shared button-click event.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.mizhe.module.pintuan.model.FightDetail;

import java.util.HashMap;
import java.util.Map;

final class InviteClickListener implements View.OnClickListener {
    
    final PinTuanPaySuccessFragment f;
    final FightDetail detail;

    InviteClickListener(PinTuanPaySuccessFragment fragment, FightDetail fightDetail) {
        f = fragment;
        detail = fightDetail;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @Override
    public final void onClick(View v) {
        // mToken is passed on as the "group_code" extra of the detail activity.
        f.openGroupDetail(detail.mToken);
        Map<String, String> map = new HashMap<>();
        map.put("page_name", "支付完成页面");
        map.put("status", f.statusText);

        f.analyse("支付完成页_喊人参团按钮_点击", map);

        // 点击喊人参团按钮
        Map<String, String> mapButtonTab = new HashMap<>();
        mapButtonTab.put("tab_name", "喊人参团");
        AnalyseTracker.getInstance().trackEvent(null,"按钮点击",mapButtonTab);
    }
}
