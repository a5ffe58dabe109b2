/*
 * Click handler that asks RebateCoinApplyFragment to show its apply confirmation dialog, rather
 * than starting the apply request directly.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class RebateClickListener implements View.OnClickListener {
    final RebateCoinApplyFragment fragment;

    RebateClickListener(RebateCoinApplyFragment rebateCoinApplyFragment) {
        this.fragment = rebateCoinApplyFragment;
        // never true; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        this.fragment.showApplyConfirmDialog();
    }
}
