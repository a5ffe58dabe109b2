/*
 * Raises the purchase quantity by one when the increase control is tapped. Any bounds on the count
 * are left to updateBuyCount.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class FightDetailNextClickListener implements View.OnClickListener {
    final FightDetailActivity activity;

    FightDetailNextClickListener(FightDetailActivity activity) {
        this.activity = activity;
        // Never true; only references Hack for Nuwa hot-fix support.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        activity.updateBuyCount(1);
    }
}
