/*
 * Opens the product detail page for the group's item when the product area is tapped. It logs the
 * tap to AnalyseTracker and to the activity's analyse helper with the item id.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.mizhe.utils.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;

final class FightDetailShareClickListener implements View.OnClickListener {
    final FightDetailActivity activity;

    FightDetailShareClickListener(FightDetailActivity activity) {
        this.activity = activity;
        // Never true; only references Hack for Nuwa hot-fix support.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        // Taps made before activity.fightDetail is set are ignored, because both the navigation
        // and the tracking need its item id.
        if (activity.fightDetail != null) {
            ActivityNavigator.openProductDetailById(activity, activity.fightDetail.mIid);
            AnalyseTracker.getInstance().trackEvent(null, "拼团承接页_商品详情_点击", null);
            Map arg = new HashMap();
            arg.put("item_id", activity.fightDetail.mIid);
            activity.analyse("商品详情_点击", arg);
        }
    }
}
