/*
 * Click handler that opens PayApplyRecordActivity from RebateCoinApplyFragment's activity through
 * ActivityNavigator.startActivityHold, without finishing the current screen. CoinExchangeCallback
 * opens the same screen after a successful exchange.
 */
package com.valsaro.mizhe.fragment;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.PayApplyRecordActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class OpenPayRecordListener implements View.OnClickListener {
    final RebateCoinApplyFragment fragment;

    OpenPayRecordListener(RebateCoinApplyFragment rebateCoinApplyFragment) {
        this.fragment = rebateCoinApplyFragment;
        // never true; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        ActivityNavigator.startActivityHold(this.fragment.getActivity(), new Intent(this.fragment.getActivity(), PayApplyRecordActivity.class));
    }
}
