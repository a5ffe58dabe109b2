package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * Click handler whose onClick does nothing, so a view it is attached to takes clicks with no
 * effect.
 */
final class BindTipsEmptyClickListener implements View.OnClickListener {

    final BindTipsActivity activity;

    BindTipsEmptyClickListener(BindTipsActivity activity) {
        this.activity = activity;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        // nothing to do
    }
}
