/*
 * Tells a GridLayoutManager how many columns each row of a FightGroupAdapter takes. Rows with no
 * backing item, rows the adapter marks as full span, dividers (type 2) and channel titles (type 3)
 * stretch across all columns, while product rows take one column.
 */
package com.valsaro.mizhe.module.pintuan.adapter;

import android.support.v7.widget.GridLayoutManager;

import com.valsaro.android.nuwa.Hack;

final class FightGridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final FightGroupAdapter adapter;
    final GridLayoutManager manager;

    FightGridSpanSizeLookup(FightGroupAdapter adapter, GridLayoutManager manager) {
        this.adapter = adapter;
        this.manager = manager;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getSpanSize(int position) {
        // Positions at or past the end of the data list have no item to inspect, so they get the
        // full width.
        if (adapter.getItems() == null || position >= adapter.getItems().size()) {
            return manager.getSpanCount();
        }
        if (adapter.isFullSpan(position)) {
            return manager.getSpanCount();
        }

        if (adapter.isFullSpan(position)) {
            return manager.getSpanCount();
        }
        if (adapter.getItemViewType(position) == 2) {
            return manager.getSpanCount();
        } else if (adapter.getItemViewType(position) == 3) {
            return manager.getSpanCount();
        }

        // With a span count of 2, two one-column product cells share each grid row.
        return 1;
    }
}
