/*
 * Starts the next page load when a scroll reveals the adapter's last item and the adapter is
 * neither loading nor failed.
 */
package com.valsaro.minebex.frame.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

final class ScrollLoadMoreListener extends RecyclerView.OnScrollListener {
    final LoadMoreAdapter adapter;
    final LinearLayoutManager layoutManager;

    ScrollLoadMoreListener(LoadMoreAdapter adapter, LinearLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Zero deltas can arrive after a layout pass without any user scroll; these are ignored.
        if (dx == 0 && dy == 0) {
            return;
        }
        super.onScrolled(recyclerView, dx, dy);
        if (adapter.loadMoreHelper == null) {
            return;
        }
        int lastPos = layoutManager.getItemCount();
        int count = layoutManager.findLastVisibleItemPosition() + 1;
        // Example: 20 items with position 19 last visible gives count 20, and 20 <= 20 triggers;
        // loadingMore is set before onLoadMore so further scroll events do not trigger again.
        if (!adapter.loadingMore && !adapter.loadFailed &&
                lastPos <= count && adapter.loadMoreHelper.canLoadMore()) {
            if (adapter.footerView == null) {
                adapter.showFooter(false);
            }
            adapter.loadingMore = true;
            adapter.loadMoreHelper.onLoadMore();
        }
    }
}
