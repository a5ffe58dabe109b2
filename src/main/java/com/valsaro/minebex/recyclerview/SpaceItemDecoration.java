/*
 * Gives each RecyclerView row the same four pixel offsets, fixed at construction; getItemOffsets
 * copies them into the outgoing rect for every child.
 */
package com.valsaro.minebex.recyclerview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Keeps the given space (pixels) around every row.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int left, top, right, bottom;

    public SpaceItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Uses the horizontal value for left and right and the vertical value for top and bottom, e.g.
     * (8, 4) gives 8 px at the sides and 4 px above and below.
     */
    public SpaceItemDecoration(int horizontal, int vertical) {
        this(horizontal, vertical, horizontal, vertical);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
    }
}
