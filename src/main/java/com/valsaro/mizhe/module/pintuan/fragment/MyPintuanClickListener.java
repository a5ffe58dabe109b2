package com.valsaro.mizhe.module.pintuan.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * Routes to launchMyPintuan, the same target as MyPintuanFabClickListener.
 */
final class MyPintuanClickListener implements View.OnClickListener {
    final LimitPinTuanFragment fragment;

    MyPintuanClickListener(LimitPinTuanFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        fragment.launchMyPintuan();
    }
}
