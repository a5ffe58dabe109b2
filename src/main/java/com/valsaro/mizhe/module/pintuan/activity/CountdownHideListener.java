/*
 * Hides the detail activity's time layout when its counting timer view reports that the countdown
 * has finished; it holds the activity only to reach that view.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.view.View;

import com.valsaro.mizhe.module.pintuan.view.CountingTimerView;

final class CountdownHideListener implements CountingTimerView.CountdownListener {
    final FightDetailActivity activity;
    CountdownHideListener(FightDetailActivity fightDetailActivity) {
        activity = fightDetailActivity;
    }
    @Override
    public final void onFinish() {
        activity.timeLayout.setVisibility(View.GONE);
    }
}
