package com.valsaro.mizhe.module.pay.fragment;

import android.view.ViewTreeObserver;

/**
 * Global layout callback tied to a PayFragment, carrying two boolean flags that the constructor
 * starts at false.
 */
final class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PayFragment payFragment;
    private boolean layoutDone;
    private boolean keyboardShown;

    LayoutChangeListener(PayFragment parent) {
        payFragment = parent;
        layoutDone = false;
        keyboardShown = false;
    }

    @Override
    public final void onGlobalLayout() {
    }
}
