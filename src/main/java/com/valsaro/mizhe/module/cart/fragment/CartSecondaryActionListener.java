/*
 * Click listener that closes the expanded pass-mart panel through hideMaxPassMart. It acts only
 * when isPassMartExpanded is set and otherwise ignores the click.
 */
package com.valsaro.mizhe.module.cart.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class CartSecondaryActionListener
        implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        if (fragment.isPassMartExpanded) {
            fragment.hideMaxPassMart();
        }
    }

    final CartFragment fragment;

    CartSecondaryActionListener(CartFragment f) {
        fragment = f;
        // Always false; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
