/*
 * Retry handler for a failed cart load. It starts refreshCart on the fragment and switches
 * emptyView to its fetching state.
 */
package com.valsaro.mizhe.module.cart.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class CartRetryClickListener
        implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        fragment.refreshCart();
        fragment.emptyView.resetAsFetching();
    }

    final CartFragment fragment;

    CartRetryClickListener(CartFragment f) {
        fragment = f;
        // Always false; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
