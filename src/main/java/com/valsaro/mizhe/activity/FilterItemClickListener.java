/*
 * Item click handler for a filter grid: it first reports the clicked position to the filter view's
 * callback, then passes that callback the grid adapter's holders, in that order.
 */
package com.valsaro.mizhe.activity;

import android.view.View;
import android.widget.AdapterView;

import com.valsaro.android.nuwa.Hack;

final class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final BaseFilterActivity.FilterView owner;
    final BaseFilterActivity.FilterView.FilterGridAdapter item;

    FilterItemClickListener(BaseFilterActivity.FilterView views, BaseFilterActivity.FilterView.FilterGridAdapter adapter) {
        owner = views;
        item = adapter;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.mCallback.onItemSelected(position);
        owner.mCallback.onItemsUpdated(item.getHolders());
    }
}
