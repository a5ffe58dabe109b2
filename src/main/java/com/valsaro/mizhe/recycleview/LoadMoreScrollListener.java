/*
 * Watches scrolling of a SmartRecycleView and, once the visible rows reach the end, appends a
 * loading footer and, in AUTO mode, asks the load-more listener for the next page. It takes the
 * first visible position, using the lowest across spans for staggered layouts, and compares it
 * plus the visible child count with the total item count.
 */
package com.valsaro.mizhe.recycleview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final SmartRecycleView recycleView;

    LoadMoreScrollListener(SmartRecycleView recycleView) {
        this.recycleView = recycleView;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // 加载更多
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItem = 0;
        int visibleItemCount = layoutManager.getChildCount();

        // GridLayoutManager extends LinearLayoutManager, so both take this branch.
        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            lastVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // Allocated once, sized from the span count, and reused on later scrolls.
            if (spanPositions == null) {
                spanPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            }
            staggeredGridLayoutManager.findLastVisibleItemPositions(spanPositions);
            int max = Integer.MIN_VALUE;
            for (int position : spanPositions) {
                max = position > max ? position : max;
            }
            lastVisibleItem = max;

            staggeredGridLayoutManager.findFirstVisibleItemPositions(spanPositions);
            int min = Integer.MAX_VALUE;
            for (int position : spanPositions) {
                // Spans with no visible item report -1 and are skipped; if every span does, min
                // stays Integer.MAX_VALUE.
                min = position == -1 || position >= min ? min : position;
            }
            lastVisibleItem = min;
        }

        // 如果loadingView没有在加载
        if (recycleView.getFooterViewsCount() == recycleView.lastFooterCount && lastVisibleItem + visibleItemCount == totalItemCount && lastVisibleItem > 0) {
            if (recycleView.loadMoreListener != null) {
                if (recycleView.loadMoreListener.hasMore()) {
                    recycleView.addFooterView(recycleView.obtainLoadingView(recycleView.loadMode));
                    if (recycleView.loadMode == SmartRecycleView.LoadMode.AUTO) {
                        // 进行加载上一页操作
                        recycleView.loadMoreListener.onLoadMore();
                    }
                }
            }
        }
    }

    private int[] spanPositions;

}
