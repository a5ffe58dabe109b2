/*
 * Feeds RecyclerView scroll deltas to GotoTopButton: a move with neither dx nor dy positive,
 * including the (0, 0) callback RecyclerView sends after layout changes, goes to
 * refreshVisibility; any positive delta goes to updateVisibility.
 */
package com.valsaro.mizhe.module.pintuan.view;

import android.support.v7.widget.RecyclerView;

import com.valsaro.android.nuwa.Hack;

final class GotoTopRecyclerScrollListener extends RecyclerView.OnScrollListener {

    final GotoTopButton gotoTopButton;

    GotoTopRecyclerScrollListener(GotoTopButton gotoTopButton) {
        this.gotoTopButton = gotoTopButton;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dx <= 0 && dy <= 0) {
            GotoTopButton.refreshVisibility(gotoTopButton);
        } else {
            GotoTopButton.updateVisibility(gotoTopButton);
        }
    }
}
