/*
 * Click handler for one pass-mart tip captured at construction. A nonzero activity_id opens that
 * activity through openTogetherOrder; otherwise the tip's rule_url is opened.
 */
package com.valsaro.mizhe.module.cart.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.CartPassMartTip;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class PassMartTipClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        // 0 means the tip has no activity, so the rule link is used instead.
        if (tip.activity_id != 0) {
            ActivityNavigator.openTogetherOrder(fragment.getActivity(), tip.activity_id);
        } else {
            ActivityNavigator.openUrl(fragment.getActivity(), tip.rule_url);
        }
    }

    final CartFragment fragment;
    final CartPassMartTip tip;

    PassMartTipClickListener(CartFragment f, CartPassMartTip t) {
        fragment = f;
        tip = t;
        // Always false; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
