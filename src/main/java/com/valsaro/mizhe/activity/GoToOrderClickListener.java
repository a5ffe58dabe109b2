/*
 * Action on the empty after-sale list that opens the order screen and then finishes the after-sale
 * record screen, so going back from orders does not land on the empty list.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.order.activity.TradeActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class GoToOrderClickListener implements View.OnClickListener {

    final RefundListCallback owner;

    GoToOrderClickListener(RefundListCallback callback) {
        this.owner = callback;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.activity, TradeActivity.class);
        ActivityNavigator.startActivityHold(owner.activity, intent);
        owner.activity.finish();
    }
}
