/*
 * Click handler for the plain button. It jumps the list to position 0 without smooth scrolling,
 * calls the host's OnTopListener if one is set, and hides backTopView at once without a fade.
 */
package com.valsaro.minebex.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

final class TopButtonClickListener implements View.OnClickListener {
    final BackToTopButton host;

    TopButtonClickListener(BackToTopButton backToTopButton) {
        this.host = backToTopButton;
    }

    @Override
    public final void onClick(View view) {
        // Only ListView and RecyclerView are moved; for any other view, only the listener call and
        // the hide take place.
        View refreshableView = this.host.pullToRefreshView.getRefreshableView();
        if (refreshableView instanceof ListView) {
            ((ListView) refreshableView).setSelection(0);
        } else if (refreshableView instanceof RecyclerView) {
            ((RecyclerView) refreshableView).scrollToPosition(0);
        }
        if (this.host.onTopListener != null) {
            this.host.onTopListener.onTop();
        }
        this.host.backTopView.setVisibility(View.GONE);
    }
}
