/*
 * Lays out a flat data list as rows of two cells. getCount halves the item count, rounding up.
 * getView inflates or reuses a row with left and right containers and calls the subclass's
 * bindItem for each one with item index position * 2 + i. An empty container is passed as a null
 * convertView so the subclass inflates into it, while a filled one is passed as both convertView
 * and parent so the subclass reuses what it tagged there.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.Utils;

import java.util.List;

public abstract class DoubleItemAdapter<T> extends MizheBaseAdapter<T> {
    /**
     * This is the vertical gap between rows, 9 dp converted to pixels once at construction.
     */
    private int itemSpacing;

    public DoubleItemAdapter(Activity activity, List<T> data) {
        super(activity, data);
        itemSpacing = Utils.dip2px(mActivity, 9);

    }

    @Override
    public int getCount() {
        // Rounding up gives an odd trailing item its own row: 5 items give (5 + 1) / 2 = 3 rows,
        // and 0 items give 0.
        return (mData.size() + 1) / 2;
    }

    protected abstract void bindItem(int position, ViewGroup convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DoubleItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.item_layout_double_center_item, null);

            holder = new DoubleItemViewHolder();
            holder.leftContainer = (RelativeLayout) convertView.findViewById(R.id.rl_item_landscape1);
            holder.rightContainer = (RelativeLayout) convertView.findViewById(R.id.rl_item_landscape2);

            convertView.setTag(holder);
        } else {
            holder = (DoubleItemViewHolder) convertView.getTag();
        }

        // Only the first row gets top padding, so the list starts with the same single gap that
        // separates every later row.
        if (position == 0) {
            convertView.setPadding(0, itemSpacing, 0, itemSpacing);
        } else {
            convertView.setPadding(0, 0, 0, itemSpacing);
        }

        int index = position * 2;
        int totalCount = mData.size();
        for (int i = 0; i < 2; i++) {
            ViewGroup container;
            if (i == 0) {
                container = holder.leftContainer;
            } else {
                container = holder.rightContainer;
            }

            // With 5 items, row 2 starts at index 4, so the left cell binds item 4 and the right
            // cell fails 5 < 5 and is hidden.
            boolean canBind = index + i < totalCount;
            if (!canBind) {
                // Removing the children empties the cell, so if this row is later reused for a
                // full pair, bindItem gets null and inflates afresh. INVISIBLE keeps the cell's
                // space in the row.
                container.removeAllViews();
                container.setVisibility(View.INVISIBLE);
            } else {
                container.setVisibility(View.VISIBLE);
            }

            if (canBind) {
                if (container.getChildCount() == 0) {
                    bindItem(index + i, null, container);
                } else {
                    bindItem(index + i, container, container);
                }
            }
        }
        return convertView;
    }

    /** The two cells of one row. */
    static final class DoubleItemViewHolder {
        RelativeLayout leftContainer;
        RelativeLayout rightContainer;
    }
}
