/*
 * Click handler that asks the host PayApplyActivity to show its Alipay step.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.PayApplyActivity;

final class PayApplyClickListener implements View.OnClickListener {
    final RebateCoinApplyFragment fragment;

    PayApplyClickListener(RebateCoinApplyFragment rebateCoinApplyFragment) {
        this.fragment = rebateCoinApplyFragment;
        // never true; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        // The cast throws if the fragment is in some other activity, and the call throws if it has
        // no activity. Either exception is printed and ignored.
        try {
            ((PayApplyActivity) this.fragment.getActivity()).showAlipayStep();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
