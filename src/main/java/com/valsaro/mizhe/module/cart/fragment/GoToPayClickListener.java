/*
 * Checkout button handler. It records the kGoPayClicks event through MobclickAgent and then calls
 * goToCheckout on the fragment.
 */
package com.valsaro.mizhe.module.cart.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.umeng.analytics.MobclickAgent;

final class GoToPayClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(fragment.getActivity(), "kGoPayClicks");
        fragment.goToCheckout();
    }

    final CartFragment fragment;
    GoToPayClickListener(CartFragment fragment) {
        this.fragment = fragment;
        // Always false; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
