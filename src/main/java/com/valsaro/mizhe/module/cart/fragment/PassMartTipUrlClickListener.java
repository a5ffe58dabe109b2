package com.valsaro.mizhe.module.cart.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.CartPassMartTip;
import com.valsaro.mizhe.utils.ActivityNavigator;

/**
 * Like the tip listener, a nonzero activity_id opens openTogetherOrder. The fallback, though, is
 * the url passed to the constructor, not the tip's own rule_url.
 */
final class PassMartTipUrlClickListener
        implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        if (tip.activity_id != 0) {
            ActivityNavigator.openTogetherOrder(fragment.getActivity(), tip.activity_id);
        } else {
            ActivityNavigator.openUrl(fragment.getActivity(), url);
        }
    }

    final CartFragment fragment;

    final CartPassMartTip tip;

    /**
     * Fallback address used only when tip.activity_id is 0.
     */
    final String url;

    PassMartTipUrlClickListener(CartFragment f, CartPassMartTip t, String s) {
        fragment = f;
        tip = t;
        url = s;
        // Always false; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
