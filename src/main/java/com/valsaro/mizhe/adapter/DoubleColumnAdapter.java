/*
 * Lays a flat item list out two per row. Each list row is one inflated layout with a left and a
 * right cell, and getView maps row p to items 2p and 2p+1, handing each filled cell to the
 * subclass's bindItem. Cells past the end of the data are cleared and made invisible, and the
 * first row also gets top padding.
 */
package com.valsaro.mizhe.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.MizheUtils;

import java.util.List;

public abstract class DoubleColumnAdapter<T> extends InflaterAdapter<T> {
    private int itemLayoutRes;
    private int spacing;
    private boolean useCustomLayout = false;

    public DoubleColumnAdapter(Activity context, List<T> datas) {
        super(context, datas);
        this.spacing = MizheUtils.dpToPx(9.0F);
    }

    /**
     * The byte argument only tells this constructor apart from the other. It selects the
     * cate_double_item layout and 3dp spacing instead of item_double_item and 9dp.
     */
    public DoubleColumnAdapter(Activity context, List<T> datas, byte foo) {
        super(context, datas);
        this.itemLayoutRes = R.layout.cate_double_item;
        this.spacing = MizheUtils.dpToPx(3.0F);
        this.useCustomLayout = true;
    }

    public int getCount() {
        // Rounds up so an odd last item gets its own row: 5 items give 3 rows, 0 items give 0.
        return (items.size() + 1) / 2;
    }

    public final int getDataSize() {
        return items == null ? 0 : items.size();
    }

    /**
     * Both layouts must contain rl_left and rl_right. The holder is created only at inflation and
     * read back from the tag for recycled rows.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ViewGroup cell;
        if (convertView == null) {
            if (useCustomLayout) {
                v = LayoutInflater.from(this.activity).inflate(this.itemLayoutRes, null);
            } else {
                v = LayoutInflater.from(this.activity).inflate(R.layout.item_double_item, null);
            }

            DoubleColumnAdapter.DoubleItemHolder holder = new DoubleColumnAdapter.DoubleItemHolder();
            holder.leftCell = ((RelativeLayout)v.findViewById(R.id.rl_left));
            holder.rightCell = ((RelativeLayout)v.findViewById(R.id.rl_right));
            v.setTag(holder);
        } else {
            v = convertView;
        }

        DoubleColumnAdapter.DoubleItemHolder holder2 = (DoubleColumnAdapter.DoubleItemHolder)v.getTag();
        if (position == 0) {
            v.setPadding(0, this.spacing, 0, this.spacing);
        } else {
            v.setPadding(0, 0, 0, this.spacing);
        }

        int left = 0;
        left = position * 2;
        int size = getDataSize();
        for(int i=0; i<2; i++) {
            if(i==0) {
                cell = holder2.leftCell;
            } else {
                cell = holder2.rightCell;
            }
            int index = left + i;
            boolean visible;
            // Example: with 5 items, row 2 covers indices 4 and 5, so the right cell (5 >= 5) is
            // emptied and made INVISIBLE. INVISIBLE keeps its space, so the left cell stays at its
            // column width.
            if (index >= size) {
                visible = false;
                cell.removeAllViews();
                cell.setVisibility(View.INVISIBLE);
            } else {
                visible = true;
                cell.setVisibility(View.VISIBLE);
            }

            if (visible) {
                // bindItem gets null as its view when the cell has no children (fresh, or cleared
                // earlier), and the cell itself when it already holds content to reuse.
                if (cell.getChildCount() == 0) {
                    bindItem(index, null, cell);
                } else {
                    bindItem(index, cell, cell);
                }
            }
        }

        return v;
    }

    /**
     * index is the position in the flat item list; parent is always the target cell.
     */
    protected abstract void bindItem(int index, ViewGroup view, ViewGroup parent);

    private static final class DoubleItemHolder {
        RelativeLayout leftCell;
        RelativeLayout rightCell;
    }
}
