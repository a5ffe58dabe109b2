/*
 * Runnable that calls onRefreshComplete on the owner fragment's listView when run.
 */
package com.valsaro.mizhe.module.cart.fragment;

import com.valsaro.android.nuwa.Hack;

final class StopRefreshRunnable implements Runnable {
    @Override
    public final void run() {
        owner.listView.onRefreshComplete();
    }

    final CartFragment owner;

    StopRefreshRunnable(CartFragment f) {
        owner = f;
        // Always false; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
