/*
 * Arranges children in a grid of columnCount columns and shifts the last, partly filled row.
 * Alignment 2 centers that row and alignment 1 pushes it to the right edge. onMeasure sizes the
 * grid from the first child's measured size, and onLayout places every child by its index through
 * the getChild helpers, adding getCenteringOffset for children in the partial row. Both passes
 * recompute fullRowCount and lastRowChildCount from the current child count.
 */
package com.valsaro.mizhe.module.pintuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.android.nuwa.Hack;

/**
 * 水平居中heterogeneousgridview
 * 包含了水平居中的计算
 */
public class GridCenterLayout extends ViewGroup {

    private int alignment = 2;
    private int columnCount = 8;
    private int horizontalSpacing = 8;
    private int verticalSpacing = 8;
    private int fullRowCount;
    private int lastRowChildCount;

    public GridCenterLayout(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public GridCenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public GridCenterLayout(Context context, AttributeSet attr, int def) {
        super(context, attr, def);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            fullRowCount = getChildCount() / columnCount;
            lastRowChildCount = getChildCount() % columnCount;
            // Every cell is taken to match the first child, and spacing goes only between cells;
            // the incoming measure specs are ignored. Example: 10 children of 40 by 20 with
            // spacing 8 give a width of 8*48-8 = 376. That is one full row plus a partial row of
            // 2, so the height is 2*28-8 = 48.
            int width = columnCount * (child.getMeasuredWidth() + horizontalSpacing) - horizontalSpacing;
            int rowCount = lastRowChildCount == 0 ? fullRowCount : fullRowCount + 1;
            int height = rowCount * (child.getMeasuredHeight() + verticalSpacing) - verticalSpacing;
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        fullRowCount = getChildCount() / columnCount;
        lastRowChildCount = getChildCount() % columnCount;
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            // Only the row after the full rows can be partial. When lastRowChildCount is 0, no
            // index falls in that row, so no row is shifted.
            if (i / columnCount == fullRowCount) {
                child.layout(getChildLeft(i, child) + getCenteringOffset(child), getChildTop(i, child),
                        getChildRight(i, child) + getCenteringOffset(child), getChildBottom(i, child));
            } else {
                child.layout(getChildLeft(i, child), getChildTop(i, child), getChildRight(i, child), getChildBottom(i, child));
            }
        }
    }

    private int getChildRight(int i, View v) {
        return getChildLeft(i, v) + v.getMeasuredWidth();
    }

    private int getChildBottom(int i, View v) {
        return getChildTop(i, v) + v.getMeasuredHeight();
    }

    private int getChildTop(int i, View v) {
        return (i / columnCount) * (v.getMeasuredHeight() + verticalSpacing);
    }

    private int getChildLeft(int i, View v) {
        return (i % columnCount) * (v.getMeasuredWidth() + horizontalSpacing);
    }

    private int getCenteringOffset(View child) {
        int offset = 0;
        switch (alignment) {
            case 2:
                // Shifts by half the width of the empty cells: in the example above, (8-2)*48/2 =
                // 144 pixels, which puts the two children in the middle. Any alignment other than
                // 1 or 2 leaves the row at the left.
                offset = (columnCount - lastRowChildCount) * (child.getMeasuredWidth() + horizontalSpacing) / 2;
                break;
            case 1:
                offset = (columnCount - lastRowChildCount) * (child.getMeasuredWidth() + horizontalSpacing);
                break;
        }
        return offset;
    }

    /**
     * Sets both spacings but does not request a new layout, so the value takes effect on the next
     * measure and layout pass.
     */
    public final void setSpacing(int spacing) {
        verticalSpacing = horizontalSpacing = spacing;
    }
}
