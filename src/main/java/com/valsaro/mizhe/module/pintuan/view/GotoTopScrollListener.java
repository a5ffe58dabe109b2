/*
 * Adapts MotionTrackListView direction callbacks to GotoTopButton: onScrollUp calls
 * updateVisibility and onScrollDown calls refreshVisibility, the same two methods the RecyclerView
 * listener uses.
 */
package com.valsaro.mizhe.module.pintuan.view;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.views.MotionTrackListView;

final class GotoTopScrollListener implements MotionTrackListView.DirectionListener {

    final GotoTopButton gotoTopButton;

    GotoTopScrollListener(GotoTopButton gotoTopButton) {
        this.gotoTopButton = gotoTopButton;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onScrollUp() {
        GotoTopButton.updateVisibility(gotoTopButton);
    }

    @Override
    public void onScrollDown() {
        GotoTopButton.refreshVisibility(gotoTopButton);
    }
}
