/*
 * Drives the numbered button for a ListView through IdleScrollListener callbacks. The offset is
 * the host's computeOffset at the first visible position with step 1. While scrolling, the button
 * shows "offset / totalCount" once the offset reaches threshold. When the list stops, a visible
 * button collapses to the icon.
 */
package com.valsaro.minebex.views;

import android.view.View;

final class ListScrollListener implements MotionTrackListView.ScrollStateListener {
    final int step = 1;
    final BackToTopButton host;

    ListScrollListener(BackToTopButton backToTopButton) {
        this.host = backToTopButton;
    }

    /**
     * 停止滚动后只显示图标或隐藏按钮
     */
    @Override
    public final void onScrollIdle() {
        // At rest, no fade is used: the button switches to icon-only or hides at once.
        if (this.host.computeOffset(this.host.getFirstVisible(), this.step) >= this.host.threshold) {
            this.host.backTopNumView.setVisibility(View.VISIBLE);
            this.host.numLayout.setVisibility(View.GONE);
            this.host.iconView.setVisibility(View.VISIBLE);
            return;
        }
        this.host.backTopNumView.setVisibility(View.GONE);
    }

    /**
     * 滚动中显示当前位置和总数
     */
    @Override
    public final void onScrollStart() {
        int computeOffset = this.host.computeOffset(this.host.getFirstVisible(), this.step);
        // An offset past totalCount is checked before threshold, so it always shows the icon
        // instead of a counter that would read above the total.
        if (computeOffset > this.host.totalCount) {
            this.host.backTopNumView.setVisibility(View.VISIBLE);
            this.host.numLayout.setVisibility(View.GONE);
            this.host.iconView.setVisibility(View.VISIBLE);
        } else if (computeOffset >= this.host.threshold) {
            if (!this.host.backTopNumView.isShown()) {
                this.host.backTopNumView.setVisibility(View.VISIBLE);
                this.host.fadeInAnimation.setDuration((long) this.host.animDuration);
                this.host.backTopNumView.startAnimation(this.host.fadeInAnimation);
            }
            this.host.numLayout.setVisibility(View.VISIBLE);
            this.host.iconView.setVisibility(View.GONE);
            this.host.currentNumView.setText(String.valueOf(computeOffset));
            this.host.totalNumView.setText("" + this.host.totalCount);
        } else if (this.host.backTopNumView.isShown()) {
            this.host.backTopNumView.setVisibility(View.GONE);
            this.host.fadeOutAnimation.setDuration((long) this.host.animDuration);
            this.host.backTopNumView.startAnimation(this.host.fadeOutAnimation);
        }
    }
}
