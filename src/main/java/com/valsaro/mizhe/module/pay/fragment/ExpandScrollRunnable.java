/*
 * When posted, scrolls the pay page's scroll view down by 40 dp, converted to pixels, so newly
 * expanded receipt content comes into view.
 */
package com.valsaro.mizhe.module.pay.fragment;

import com.valsaro.mizhe.utils.MizheUtils;

final class ExpandScrollRunnable implements Runnable {
    final ExpandToggleListener parent;

    ExpandScrollRunnable(ExpandToggleListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.payFragment.scrollView.smoothScrollBy(0, MizheUtils.dpToPx(40.0F));
    }
}
