/*
 * Drives the plain button for a RecyclerView attached through attach. On every onScrolled it
 * compares the host's first visible position with threshold, fading backTopView in when it is
 * reached and out when it falls below.
 */
package com.valsaro.minebex.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    final BackToTopButton host;

    RecyclerScrollListener(BackToTopButton backToTopButton) {
        this.host = backToTopButton;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        super.onScrolled(recyclerView, i, i2);
        // Both branches apply the same rule, so the result does not depend on the sign of dx or
        // dy.
        if (i <= 0 && i2 <= 0) {
            // Example: threshold 10 shows the button at first position 12 and hides it at 9. A
            // staggered grid always reports 0, so it never shows there unless threshold is 0 or
            // below.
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
        } else {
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
}
