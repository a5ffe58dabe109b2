/*
 * Retries loading from the empty view. It switches the empty view to its loading state and reloads
 * the group detail using the group code the activity already holds.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class FightDetailRefreshClickListener implements View.OnClickListener {
    final FightDetailActivity activity;

    FightDetailRefreshClickListener(FightDetailActivity activity) {
        this.activity = activity;
        // Never true; only references Hack for Nuwa hot-fix support.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        activity.emptyView.showLoading();
        activity.loadFightDetail(activity.groupCode);
    }
}
