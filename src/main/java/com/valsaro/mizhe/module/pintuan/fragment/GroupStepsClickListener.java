/*
 * Runs when the steps area of the payment success page is tapped. It opens a WebViewActivity with
 * the detail's rule URL under the "url" extra and starts it with a slide transition. It then logs
 * a page event that carries the page name and the fragment's current statusText.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.module.pintuan.model.FightDetail;
import com.valsaro.mizhe.utils.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;

final class GroupStepsClickListener implements View.OnClickListener {
    
    final PinTuanPaySuccessFragment f;
    final FightDetail detail;

    GroupStepsClickListener(PinTuanPaySuccessFragment fragment, FightDetail fightDetail) {
        f = fragment;
        detail = fightDetail;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(f.getActivity(), WebViewActivity.class);
        intent.putExtra("url", detail.mRule);
        ActivityNavigator.startActivityWithSlide(f.getActivity(), intent);

        Map<String, String> mapPage = new HashMap<>();
        mapPage.put("page_name", "支付完成页面");
        mapPage.put("status", f.statusText);

        f.analyse("支付完成页_拼团步骤_点击", mapPage);
    }
}
