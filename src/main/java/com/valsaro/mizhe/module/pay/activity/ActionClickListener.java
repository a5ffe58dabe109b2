/*
 * Click listener that keeps its PayActivity and hands every view click to the static
 * PayActivity.onActionClick with that activity.
 */
package com.valsaro.mizhe.module.pay.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class ActionClickListener implements View.OnClickListener {
    final PayActivity activity;

    ActionClickListener(PayActivity paramPayActivity) {
        this.activity = paramPayActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View paramView) {
        PayActivity.onActionClick(this.activity);
    }
}
