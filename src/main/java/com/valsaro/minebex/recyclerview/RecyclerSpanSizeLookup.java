package com.valsaro.minebex.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * In a grid, the header and footer of an {@link ExposureAdapter} take a whole row; rows take one
 * cell.
 */
public class RecyclerSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final RecyclerView recyclerView;

    public RecyclerSpanSizeLookup(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getSpanSize(int position) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof ExposureAdapter && ((ExposureAdapter) adapter).isFullSpan(position)
                && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
        }
        return 1;
    }
}
