/*
 * Sends the user from the pay-success page to the home tab, then records the click twice. The
 * first record goes through the fragment's analyse with page name and status, and the second
 * through the static trackButtonClick.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.Consts;

import java.util.HashMap;
import java.util.Map;

final class PaySuccessHomeClickListener implements View.OnClickListener {
    final PinTuanPaySuccessFragment fragment;

    PaySuccessHomeClickListener(PinTuanPaySuccessFragment fragment) {
        this.fragment = fragment;
        // never runs; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {

        ActivityNavigator.openHomeTab(fragment.getActivity(), Consts.TabIndex.Home);

        Map<String, Object> params = new HashMap<>();
        params.put("page_name", "支付完成页面");
        // statusText is read at click time, so the event carries whatever status the page holds at
        // that moment.
        params.put("status", fragment.statusText);
        fragment.analyse("支付完成页_返回首页按钮_点击", params);

        PinTuanPaySuccessFragment.trackButtonClick("返回首页");
    }
}
