/*
 * Opens the group-buy rules page in the in-app web view when the rules entry is tapped. It then
 * logs the tap twice: once to the shared AnalyseTracker and once through the activity's analyse
 * helper with the item id.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;

final class FightDetailRuleClickListener implements View.OnClickListener {
    final FightDetailActivity activity;

    FightDetailRuleClickListener(FightDetailActivity activity) {
        this.activity = activity;
        // Never true; only references Hack for Nuwa hot-fix support.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        Intent rulesIntent = new Intent(activity, WebViewActivity.class);
        // The URL and, below, the item id both come from activity.fightDetail.
        rulesIntent.putExtra("url", activity.fightDetail.mRule);
        rulesIntent.putExtra("display_share", false);
        rulesIntent.putExtra("title", "规则说明");
        ActivityNavigator.startActivityWithSlide(activity, rulesIntent);
        // The two tracking calls use different event names. The page-prefixed name goes to
        // AnalyseTracker without extra data, and the short name goes to the activity along with
        // the item id.
        AnalyseTracker.getInstance().trackEvent(null, "拼团承接页_规则说明_点击", null);
        Map arg = new HashMap();
        arg.put("item_id", activity.fightDetail.mIid);
        activity.analyse("规则说明_点击", arg);
    }
}
