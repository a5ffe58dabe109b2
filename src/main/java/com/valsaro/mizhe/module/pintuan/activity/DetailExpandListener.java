/*
 * Click handler that just calls requestUsers on the detail activity, so the list of joined users
 * is loaded again on tap.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.view.View;

final class DetailExpandListener implements View.OnClickListener {
    final FightDetailActivity activity;
    DetailExpandListener(FightDetailActivity fightDetailActivity) {
        activity = fightDetailActivity;
    }
    @Override
    public final void onClick(View v) {
        activity.requestUsers();
    }
}
