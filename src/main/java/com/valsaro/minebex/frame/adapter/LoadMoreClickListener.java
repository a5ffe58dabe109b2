/*
 * Retry tap on the manual footer: swaps in the loading footer, marks the last row changed and asks
 * the helper to load more.
 */
package com.valsaro.minebex.frame.adapter;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener {
    final LoadMoreAdapter adapter;

    LoadMoreClickListener(LoadMoreAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        adapter.setFooter(adapter.getLoadingView());
        adapter.notifyItemChanged(adapter.getItemCount() - 1);
        adapter.loadMoreHelper.onLoadMore();
    }
}
