package com.valsaro.mizhe.module.pay.activity;

import android.widget.CompoundButton;

import com.valsaro.android.nuwa.Hack;

final class PayMethodCheckListener implements CompoundButton.OnCheckedChangeListener {
    final PayActivity activity;

    PayMethodCheckListener(PayActivity paramPayActivity) {
        this.activity = paramPayActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        // Only the button being checked names the pay method (the group also reports the one it
        // unchecks).
        if (!paramBoolean) {
            return;
        }
        Integer localInteger = (Integer) paramCompoundButton.getTag();
        this.activity.selectedPayMethod = localInteger;
    }
}
