/*
 * Splits one stream of items into two ExposeSingleItemAdapter sections shown back to back: a
 * normal section, then an "earlier" section that starts with its own header row. append stores
 * each item in this adapter's own list and routes it to one section. getCount, getItemViewType and
 * getView map a position to the normal section first and the remainder to the earlier one. clear
 * empties all three lists together, so routing restarts from a fresh first item.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.mizhe.model.TuanItem;

import java.util.ArrayList;
import java.util.List;

public class ExposeTypeItemAdapter extends MizheBaseAdapter<TuanItem> {
    private ExposeSingleItemAdapter normalAdapter;
    private ExposeSingleItemAdapter earlierAdapter;
    private long dayStartTime = 0;
    /**
     * When true, every item goes to the normal section and no earlier section is formed.
     */
    private boolean category;

    public ExposeTypeItemAdapter(Activity activity, List<TuanItem> data) {
        super(activity, data);

        normalAdapter = new ExposeSingleItemAdapter(activity, new ArrayList<TuanItem>());
        earlierAdapter = new ExposeSingleItemAdapter(activity, new ArrayList<TuanItem>());
        earlierAdapter.setHasEarlier(true);
    }

    public void setCategory(boolean category) {
        this.category = category;
    }

    @Override
    public int getCount() {
        return normalAdapter.getCount() + earlierAdapter.getCount();
    }

    @Override
    public int getViewTypeCount() {
        // Earlier view types are offset by the normal adapter's type count, so the two sections
        // never share a recycled view type.
        return normalAdapter.getViewTypeCount() + earlierAdapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < normalAdapter.getCount()) {
            return normalAdapter.getItemViewType(position);
        } else {
            // With 55 normal rows, position 55 becomes row 0 of the earlier section, which is its
            // header.
            position -= normalAdapter.getCount();
            return normalAdapter.getViewTypeCount() + earlierAdapter.getItemViewType(position);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < normalAdapter.getCount()) {
            return normalAdapter.getView(position, convertView, parent);
        } else {
            position -= normalAdapter.getCount();
            return earlierAdapter.getView(position, convertView, parent);
        }
    }

    @Override
    public void append(TuanItem item) {
        if (item == null) {
            return;
        }
        // The day boundary is fixed by the first item appended to an empty list. For mBeginTime
        // 100000: (100000 + 28800) / 86400 = 1, times 86400 is 86400, minus 28800 is 57600, which
        // is midnight in UTC+8.
        if (mData.size() == 0) {
            // start of the first item's day in UTC+8, in seconds
            dayStartTime = (item.mBeginTime + 3600L * 8) / (3600L * 24) * (3600L * 24) - 3600L * 8;
        }

        super.append(item);

        if (category) {
            normalAdapter.append(item);
        } else if (item.mBeginTime < dayStartTime && normalAdapter.getDataCount() >= 50) {
            earlierAdapter.append(item);
        } else {
            normalAdapter.append(item);
        }
    }

    @Override
    public void append(List<TuanItem> data) {
        if (data == null || data.isEmpty()) {
            return;
        }

        if (mData.size() == 0) {
            // This uses the same boundary formula as the single-item append, taken from the first
            // element of the batch.
            dayStartTime = (data.get(0).mBeginTime + 3600L * 8) / (3600L * 24) * (3600L * 24) - 3600L * 8;
        }

        super.append(data);

        if (category) {
            for (TuanItem item : data) {
                normalAdapter.append(item);
            }
        } else {
            for (TuanItem item : data) {
                // The count is checked per item, so within one batch the normal section fills to
                // 50 before any older item is sent to the earlier section.
                if (item.mBeginTime < dayStartTime && normalAdapter.getDataCount() >= 50) {
                    earlierAdapter.append(item);
                } else {
                    normalAdapter.append(item);
                }
            }
        }
    }

    @Override
    public void clear() {
        // dayStartTime is left unchanged here, but the next append into the emptied list
        // recomputes it.
        super.clear();
        earlierAdapter.clear();
        normalAdapter.clear();
    }
}
