/*
 * RecyclerView counterpart of ListScrollListener for the numbered button. RecyclerView reports
 * states as 0 (idle), 1 (dragging) and 2 (settling). Idle collapses a visible button to the icon
 * or hides it. Settling and every onScrolled call run the counter logic on the host's
 * computeOffset at the first visible position with step 1.
 */
package com.valsaro.minebex.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class RecyclerNumScrollListener extends RecyclerView.OnScrollListener {
    final int step = 1;
    final BackToTopButton host;

    RecyclerNumScrollListener(BackToTopButton backToTopButton) {
        this.host = backToTopButton;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
        super.onScrollStateChanged(recyclerView, i);
        // State 1 (dragging) falls to default and does nothing here; during a drag the display is
        // updated through onScrolled.
        switch (i) {
            case 0:
                if (this.host.computeOffset(this.host.getFirstVisible(), this.step) >= this.host.threshold) {
                    this.host.backTopNumView.setVisibility(View.VISIBLE);
                    this.host.numLayout.setVisibility(View.GONE);
                    this.host.iconView.setVisibility(View.VISIBLE);
                    return;
                }
                this.host.backTopNumView.setVisibility(View.GONE);
                return;
            case 2:
                // The state parameter is reused to hold the offset from here on.
                i = this.host.computeOffset(this.host.getFirstVisible(), this.step);
                // Same order as the other counter paths: an offset above totalCount gives the
                // icon, then threshold decides between the counter and hiding.
                if (i > this.host.totalCount) {
                    this.host.backTopNumView.setVisibility(View.VISIBLE);
                    this.host.numLayout.setVisibility(View.GONE);
                    this.host.iconView.setVisibility(View.VISIBLE);
                    return;
                } else if (i >= this.host.threshold) {
                    if (!this.host.backTopNumView.isShown()) {
                        this.host.backTopNumView.setVisibility(View.VISIBLE);
                        this.host.fadeInAnimation.setDuration((long) this.host.animDuration);
                        this.host.backTopNumView.startAnimation(this.host.fadeInAnimation);
                    }
                    this.host.numLayout.setVisibility(View.VISIBLE);
                    this.host.iconView.setVisibility(View.GONE);
                    this.host.currentNumView.setText(String.valueOf(i));
                    this.host.totalNumView.setText(String.valueOf(this.host.totalCount));
                    return;
                } else if (this.host.backTopNumView.isShown()) {
                    this.host.backTopNumView.setVisibility(View.GONE);
                    this.host.fadeOutAnimation.setDuration((long) this.host.animDuration);
                    this.host.backTopNumView.startAnimation(this.host.fadeOutAnimation);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        super.onScrolled(recyclerView, i, i2);
        // dx is overwritten with the offset, so scroll direction plays no part. Example: threshold
        // 10, totalCount 100 and an item id of 3 hide a shown button with a fade.
        i = this.host.computeOffset(this.host.getFirstVisible(), this.step);
        if (i > this.host.totalCount) {
            this.host.backTopNumView.setVisibility(View.VISIBLE);
            this.host.numLayout.setVisibility(View.GONE);
            this.host.iconView.setVisibility(View.VISIBLE);
        } else if (i >= this.host.threshold) {
            if (!this.host.backTopNumView.isShown()) {
                this.host.backTopNumView.setVisibility(View.VISIBLE);
                this.host.fadeInAnimation.setDuration((long) this.host.animDuration);
                this.host.backTopNumView.startAnimation(this.host.fadeInAnimation);
            }
            this.host.numLayout.setVisibility(View.VISIBLE);
            this.host.iconView.setVisibility(View.GONE);
            this.host.currentNumView.setText(String.valueOf(i));
            this.host.totalNumView.setText("" + this.host.totalCount);
        } else if (this.host.backTopNumView.isShown()) {
            this.host.backTopNumView.setVisibility(View.GONE);
            this.host.fadeOutAnimation.setDuration((long) this.host.animDuration);
            this.host.backTopNumView.startAnimation(this.host.fadeOutAnimation);
        }
    }
}
