/*
 * Starts PalmSeckillActivity from the adapter's activity through
 * ActivityNavigator.startActivityHold when a view is tapped; the tapped view itself is not used.
 */
package com.valsaro.mizhe.module.hometab.fragment;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.limittuan.PalmSeckillActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class PalmSeckillClickListener implements View.OnClickListener {
    final DailySalesFragment.BlastRecomAdapter holder;

    PalmSeckillClickListener(DailySalesFragment.BlastRecomAdapter blastRecomAdapter) {
        this.holder = blastRecomAdapter;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        // The Intent names the target class and carries no extras, so the target opens without
        // data from the tapped item.
        ActivityNavigator.startActivityHold(this.holder.activity, new Intent(this.holder.activity, PalmSeckillActivity.class));
    }
}
