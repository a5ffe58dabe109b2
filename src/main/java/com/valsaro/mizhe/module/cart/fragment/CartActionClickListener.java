/*
 * Click listener tied to one CartFragment. Any click calls that fragment's showMaxPassMart.
 */
package com.valsaro.mizhe.module.cart.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class CartActionClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        fragment.showMaxPassMart();
    }
    /**
     * The fragment whose pass-mart panel this listener opens.
     */
    final CartFragment fragment;
    CartActionClickListener(CartFragment fragment) {
        this.fragment = fragment;
        // Always false; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
