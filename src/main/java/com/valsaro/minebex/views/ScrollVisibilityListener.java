/*
 * Drives the plain button for a ListView through DirectionScrollListener. Up and down apply the
 * same threshold rule to the host's first visible position. Updates happen only when the first
 * visible item changes.
 */
package com.valsaro.minebex.views;

import android.view.View;

final class ScrollVisibilityListener implements MotionTrackListView.DirectionListener {
    final BackToTopButton host;

    ScrollVisibilityListener(BackToTopButton backToTopButton) {
        this.host = backToTopButton;
    }

    @Override
    public final void onScrollUp() {
        // Example: threshold 10 fades the button in at position 10 and out at 9. The isShown
        // checks keep a fade from restarting while the button is already in the target state.
        if (this.host.getFirstVisible() >= this.host.threshold) {
            if (!this.host.backTopView.isShown()) {
                this.host.backTopView.setVisibility(View.VISIBLE);
                this.host.fadeInAnimation.setDuration((long) this.host.animDuration);
                this.host.backTopView.startAnimation(this.host.fadeInAnimation);
            }
        } else if (this.host.backTopView.isShown()) {
            this.host.backTopView.setVisibility(View.GONE);
            this.host.fadeOutAnimation.setDuration((long) this.host.animDuration);
            this.host.backTopView.startAnimation(this.host.fadeOutAnimation);
        }
    }

    @Override
    public final void onScrollDown() {
        // Same rule as onScrollUp; direction does not change the outcome.
        if (this.host.getFirstVisible() >= this.host.threshold) {
            if (!this.host.backTopView.isShown()) {
                this.host.backTopView.setVisibility(View.VISIBLE);
                this.host.fadeInAnimation.setDuration((long) this.host.animDuration);
                this.host.backTopView.startAnimation(this.host.fadeInAnimation);
            }
        } else if (this.host.backTopView.isShown()) {
            this.host.backTopView.setVisibility(View.GONE);
            this.host.fadeOutAnimation.setDuration((long) this.host.animDuration);
            this.host.backTopView.startAnimation(this.host.fadeOutAnimation);
        }
    }
}
