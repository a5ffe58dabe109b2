/*
 * Click listener for the bind tips screen whose click has no effect.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class BindTipsIdleClickListener implements View.OnClickListener {
    final BindTipsActivity bindTipsActivity;

    BindTipsIdleClickListener(BindTipsActivity bindTipsActivity) {
        this.bindTipsActivity = bindTipsActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The body is empty, so a click here changes nothing and never reads the stored activity.
     */
    @Override
    public final void onClick(View v) {
    }
}
