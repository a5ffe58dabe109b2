/*
 * On click, asks GotoTopButton.scrollToTop to scroll up, hides backToTopView directly, and then
 * calls onHide on visibilityListener when one is set, so observers hear about this hide too.
 */
package com.valsaro.mizhe.module.pintuan.view;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class GotoTopClickListener implements View.OnClickListener {

    final GotoTopButton gotoTopButton;

    GotoTopClickListener(GotoTopButton gotoTopButton) {
        this.gotoTopButton = gotoTopButton;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        GotoTopButton.scrollToTop(gotoTopButton);
        gotoTopButton.backToTopView.setVisibility(View.GONE);
        if (gotoTopButton.visibilityListener != null) {
            gotoTopButton.visibilityListener.onHide();
        }
    }
}
