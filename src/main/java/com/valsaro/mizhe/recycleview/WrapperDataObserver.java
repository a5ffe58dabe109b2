/*
 * Besides inner adapter changes, SmartRecycleView.notifyAdapterChanged calls onChanged directly
 * after header or footer edits, so onChanged serves both kinds of change. The empty check reads
 * only the inner adapter, never the fixed rows.
 */
package com.valsaro.mizhe.recycleview;

import android.support.v7.widget.RecyclerView;

/**
 * Handed to the inner adapter in setAdapter after wrappedAdapter is assigned, which every callback
 * here relies on. Each callback is forwarded to the wrapper, its positions moved past the header
 * rows. Then, if an empty view is set, the empty state is recomputed from the inner adapter's
 * count.
 */
final class WrapperDataObserver extends RecyclerView.AdapterDataObserver {
    final SmartRecycleView recycleView;

    WrapperDataObserver(SmartRecycleView recycleView) {
        this.recycleView = recycleView;
    }

    @Override
    public final void onChanged() {
        // Refreshes every wrapper row, headers and footers included, so onBindViewHolder reapplies
        // their GONE or VISIBLE state.
        recycleView.wrappedAdapter.notifyDataSetChanged();
        if (recycleView.adapter != null) {
            if (recycleView.emptyView != null) {
                // Only the inner adapter's count is used, so a list holding just headers and
                // footers still counts as empty.
                recycleView.updateVisibility(recycleView.adapter == null || recycleView.adapter.getItemCount() == 0);
            }
        }
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        // Example with 2 headers: 3 rows inserted at inner position 0 are reported at wrapper
        // positions 2 to 4; footers need no shift because they follow the inner rows.
        recycleView.wrappedAdapter.notifyItemRangeInserted(positionStart + recycleView.wrappedAdapter.getHeadersCount(), itemCount);
        if (recycleView.adapter != null) {
            if (recycleView.emptyView != null) {
                recycleView.updateVisibility(recycleView.adapter == null || recycleView.adapter.getItemCount() == 0);
            }
        }
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount) {
        recycleView.wrappedAdapter.notifyItemRangeChanged(positionStart + recycleView.wrappedAdapter.getHeadersCount(), itemCount);
        if (recycleView.adapter != null) {
            if (recycleView.emptyView != null) {
                recycleView.updateVisibility(recycleView.adapter == null || recycleView.adapter.getItemCount() == 0);
            }
        }
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        recycleView.wrappedAdapter.notifyItemRangeChanged(positionStart + recycleView.wrappedAdapter.getHeadersCount(), itemCount, payload);
        if (recycleView.adapter != null) {
            if (recycleView.emptyView != null) {
                recycleView.updateVisibility(recycleView.adapter == null || recycleView.adapter.getItemCount() == 0);
            }
        }
    }

    @Override
    public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        int headersCount = recycleView.wrappedAdapter.getHeadersCount();
        // Both ends are shifted by the header count: with 1 header, a move from inner 0 to 3 is
        // reported as 1 to 4.
        recycleView.wrappedAdapter.notifyItemMoved(fromPosition + headersCount, toPosition + headersCount);
        if (recycleView.adapter != null) {
            if (recycleView.emptyView != null) {
                recycleView.updateVisibility(recycleView.adapter == null || recycleView.adapter.getItemCount() == 0);
            }
        }
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        // This uses the same shift as for inserts; the empty check after it is what switches to
        // the empty view when the last inner row goes.
        recycleView.wrappedAdapter.notifyItemRangeRemoved(positionStart + recycleView.wrappedAdapter.getHeadersCount(), itemCount);
        if (recycleView.adapter != null) {
            if (recycleView.emptyView != null) {
                recycleView.updateVisibility(recycleView.adapter == null || recycleView.adapter.getItemCount() == 0);
            }
        }
    }
}
