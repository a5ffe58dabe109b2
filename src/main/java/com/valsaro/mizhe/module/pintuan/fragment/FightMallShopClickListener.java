/*
 * Opens the seller's shop screen from the mall info fragment on click, passing the seller uid as
 * the "uid" extra. It then records an analytics event keyed by the same uid.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.MizheShopActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;

final class FightMallShopClickListener implements View.OnClickListener {
    final FightMallInfoFragment fragment;

    FightMallShopClickListener(FightMallInfoFragment fightMallInfoFragment) {
        this.fragment = fightMallInfoFragment;
        // never runs; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        // A null or empty uid makes the click do nothing: no screen opens and no event is
        // recorded.
        if (!TextUtils.isEmpty(fragment.sellerInfo.sellerUid)) {
            // The intent is built with fragment.mApp as its context, while the launch goes through
            // the fragment's activity.
            Intent intent = new Intent(fragment.mApp, MizheShopActivity.class);
            intent.putExtra("uid", fragment.sellerInfo.sellerUid);
            ActivityNavigator.startActivityHold(fragment.getActivity(), intent);
            Map<String, Object> maps = new HashMap();
            maps.put("event_id", fragment.sellerInfo.sellerUid);
            fragment.analyse("进店逛逛_点击", maps);
        }
    }
}
