/*
 * Copies the go-to-top button's show and hide callbacks into the fragment's
 * mIsGotoTopButtonVisible flag, which ScrollListener reads before it moves the shrunk FAB back
 * down.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.pintuan.view.GotoTopButton;

final class GotoTopVisibilityListener implements GotoTopButton.VisibilityListener {
    final LimitPinTuanFragment fragment;

    GotoTopVisibilityListener(LimitPinTuanFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onShow() {
        fragment.mIsGotoTopButtonVisible = true;
    }

    @Override
    public final void onHide() {
        fragment.mIsGotoTopButtonVisible = false;
    }
}
