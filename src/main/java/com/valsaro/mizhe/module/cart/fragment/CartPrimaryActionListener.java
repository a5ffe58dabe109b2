/*
 * Click listener that collapses the fragment's pass-mart panel with hideMaxPassMart, but only
 * while isPassMartExpanded is true; other clicks do nothing.
 */
package com.valsaro.mizhe.module.cart.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class CartPrimaryActionListener
        implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        if (fragment.isPassMartExpanded) {
            fragment.hideMaxPassMart();
        }
    }

    final CartFragment fragment;

    CartPrimaryActionListener(CartFragment f) {
        fragment = f;
        // Always false; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
