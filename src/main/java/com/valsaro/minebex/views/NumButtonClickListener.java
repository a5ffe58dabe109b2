/*
 * Click handler for the numbered button. It jumps the list to position 0 without smooth scrolling,
 * notifies the host's OnTopListener if one was registered, and hides the counter button at once.
 */
package com.valsaro.minebex.views;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

final class NumButtonClickListener implements View.OnClickListener {
    final BackToTopButton host;

    NumButtonClickListener(BackToTopButton backToTopButton) {
        this.host = backToTopButton;
    }

    @Override
    public final void onClick(View view) {
        // Only ListView and RecyclerView are moved; any other refreshable view stays where it is,
        // but the listener still fires and the button is hidden.
        View refreshableView = this.host.pullToRefreshView.getRefreshableView();
        if (refreshableView instanceof ListView) {
            ((ListView) refreshableView).setSelection(0);
        } else if (refreshableView instanceof RecyclerView) {
            ((RecyclerView) refreshableView).scrollToPosition(0);
        }
        if (this.host.onTopListener != null) {
            this.host.onTopListener.onTop();
        }
        // Hidden without the fade-out, unlike the scroll-driven hide.
        this.host.backTopNumView.setVisibility(View.GONE);
    }
}
