/*
 * Opens the group-buy detail screen for one recommended group as a guest joining. It then records
 * a click event tagged with router "detail" and the current item's id.
 */
package com.valsaro.mizhe.module.product_detail;

import android.app.Activity;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.mizhe.module.product_detail.model.RecoFight;
import com.valsaro.mizhe.utils.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;

final class GuestGroupClickListener implements View.OnClickListener {
    final FightRecoManager holder;
    final RecoFight fight;

    GuestGroupClickListener(FightRecoManager holder, RecoFight fight) {

        this.holder = holder;
        this.fight = fight;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {

        // holder.context is cast to Activity, so the manager must have been created with an
        // Activity context.
        ActivityNavigator.openFightDetail((Activity) this.holder.context, this.fight.mtoken, false);

        Map eventMap = new HashMap();
        eventMap.put("router", "detail");
        eventMap.put("item_id", this.holder.mItem.mId);

        AnalyseTracker.getInstance().trackEvent(this.holder.context, "拼团商详_游客参团_点击", eventMap);
    }
}
