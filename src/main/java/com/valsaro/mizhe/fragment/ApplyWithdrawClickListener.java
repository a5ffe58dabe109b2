/*
 * Click handler that passes a tap to ApplyWithdrawFragment's static withdraw method, with the
 * fragment it was built with as the argument.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class ApplyWithdrawClickListener implements View.OnClickListener {
    final ApplyWithdrawFragment fragment;

    ApplyWithdrawClickListener(ApplyWithdrawFragment applyWithdrawFragment) {
        this.fragment = applyWithdrawFragment;
        // never true; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        ApplyWithdrawFragment.withdraw(this.fragment);
    }
}
