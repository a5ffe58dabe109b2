/*
 * Gives header and footer rows of a GridLayoutManager the full span count. Every other position
 * goes to the lookup it replaced, shifted back by the header count so that lookup sees inner
 * adapter positions.
 */
package com.valsaro.mizhe.recycleview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

final class HeaderFooterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final HeaderFooterAdapter adapter;
    final RecyclerView.LayoutManager layoutManager;
    final GridLayoutManager.SpanSizeLookup originalSpanSizeLookup;

    HeaderFooterSpanSizeLookup(HeaderFooterAdapter adapter, RecyclerView.LayoutManager layoutManager, GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
        originalSpanSizeLookup = spanSizeLookup;
    }

    @Override
    public final int getSpanSize(int position) {
        // Example with 3 spans and 1 header: position 0 returns 3, and position 1 returns the old
        // lookup's size for position 0.
        if (adapter.isHeader(position) || adapter.isFooter(position)) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else {
            if (adapter.getHeadersCount() > 0) {
                return originalSpanSizeLookup.getSpanSize(position - adapter.getHeadersCount());
            } else {
                return originalSpanSizeLookup.getSpanSize(position);
            }
        }
    }
}
