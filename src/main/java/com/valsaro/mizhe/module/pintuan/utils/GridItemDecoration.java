/*
 * Spaces and paints dividers between the cells of a grid or staggered-grid RecyclerView.
 * getItemOffsets reserves a gap on each side of an item based on its column, and onDraw fills
 * those same gaps with the divider paint, so both must use the same formulas. Other layout
 * managers get no gaps, and in a LoadMoreAdapter neither does the excluded view type.
 */
package com.valsaro.mizhe.module.pintuan.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.valsaro.minebex.frame.adapter.LoadMoreAdapter;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.R;

public final class GridItemDecoration extends RecyclerView.ItemDecoration {

    // items of this view type in a LoadMoreAdapter get no divider
    private int excludedViewType = -2147483647;

    /**
     * Divider thickness in pixels, used as given with no dp conversion.
     */
    private int dividerSize;
    private Paint dividerPaint;
    private boolean distributeEvenly;
    private boolean drawTop;
    private boolean drawBottom;

    @Deprecated
    private GridItemDecoration() {
    }

    private GridItemDecoration(Builder builder) {

        dividerPaint = new Paint();
        dividerPaint.setColor(MizheApplication.getApp().getResources().getColor(builder.colorRes));
        dividerSize = builder.size;

        drawTop = builder.drawTop;
        distributeEvenly = builder.drawBottom;
        drawBottom = builder.distributeEvenly;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {

        // draw divider
        int spanCount = getSpanCount(parent);
        // A layout manager of neither grid type yields -1, and then nothing is drawn.
        if(spanCount < 0) {
            return;
        }

        int childCount = parent.getChildCount();
        int lastIndex = parent.getAdapter().getItemCount() - 1;
        for (int index = 0; index < childCount; index ++) {
            View childView = parent.getChildAt(index);
            int position = parent.getChildLayoutPosition(childView);
            if (position < 0) {
                continue;
            }
            // Reaching the excluded type stops drawing for every later visible child, not only
            // this one.
            if(parent.getAdapter().getItemViewType(position) == excludedViewType && parent.getAdapter() instanceof LoadMoreAdapter) {
                break;
            }
            childView.getLayoutParams();

            float topY = childView.getTop();
            float bottomY = childView.getBottom();
            float startX = childView.getRight();
            float endX = childView.getLeft();

            // The column is the position modulo the span count, as if every item took exactly one
            // span.
            int column = position % spanCount;

            int dividerL;
            int dividerR;

            // Uses the same split as getItemOffsets, so the paint exactly fills the reserved gaps.
            if (distributeEvenly) {
                dividerL = dividerSize - ((column * dividerSize) / spanCount);
                dividerR = ((column + 1) * dividerSize) / spanCount;
            } else {
                dividerL = (column * dividerSize) / spanCount;
                dividerR = dividerSize - (((column + 1) * dividerSize) / spanCount);
            }

            // left
            c.drawRect(endX - dividerL, topY, endX, bottomY, dividerPaint);

            // right
            c.drawRect(startX, topY, startX + dividerR, bottomY, dividerPaint);

            // top
            if(position > spanCount - 1 || drawTop){
                // Spans both side gaps so the corners are filled too.
                c.drawRect(endX - dividerL, topY - dividerSize,
                        startX + dividerR, topY, dividerPaint);
            }

            // bottom
            if(position + spanCount > lastIndex && drawBottom){
                // Drawn only for the last spanCount positions, and only with drawBottom.
                c.drawRect(endX - dividerL, bottomY, startX + dividerR,
                        bottomY + dividerSize, dividerPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = getSpanCount(parent);
        int childPosition = parent.getChildLayoutPosition(view);
        if(spanCount < 0 || childPosition < 0) {
            return;
        }

        int lastIndex = parent.getAdapter().getItemCount() - 1;

        int column = childPosition % spanCount;

        // Excluded items keep outRect as RecyclerView passed it in.
        if(parent.getAdapter().getItemViewType(childPosition) == excludedViewType && parent.getAdapter() instanceof LoadMoreAdapter) {
            return;
        }

        // With distributeEvenly, the outer edges get the full size as well. For size 3 and three
        // columns the left and right gaps are 3 and 1, 2 and 2, then 1 and 3. Otherwise the outer
        // edges get none: 0 and 2, 1 and 1, then 2 and 0. In both cases neighbouring gaps add up
        // to the size.
        if (distributeEvenly) {
            outRect.left = dividerSize - ((column * dividerSize) / spanCount);
            outRect.right = ((column + 1) * dividerSize) / spanCount;
        } else {
            outRect.left = (column * dividerSize) / spanCount;
            outRect.right = dividerSize - (((column + 1) * dividerSize) / spanCount);
        }

        // Rows after the first always get a top gap, and the first row gets one only with drawTop.
        if (childPosition > spanCount - 1 || drawTop) {
            outRect.top = dividerSize;
        }

        // Applies to the last spanCount positions. With 10 items and 3 columns, lastIndex is 9 and
        // positions 7, 8 and 9 qualify.
        if (childPosition + spanCount > lastIndex && drawBottom) {
            outRect.bottom = dividerSize;
        }
    }

    private static int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }

        return spanCount;
    }

    public static final class Builder {

        private int colorRes;
        private int size;

        private boolean drawBottom;
        private boolean drawTop;
        private boolean distributeEvenly;

        /**
         * The defaults are the color_14000000 resource, 1 pixel and all flags off.
         */
        public Builder() {
            colorRes = R.color.color_14000000;
            size = 1;

            drawBottom = false;
            drawTop = false;
            distributeEvenly = false;
        }

        /**
         * Takes no argument and always sets a 3-pixel divider.
         */
        public Builder setSize() {
            this.size = 3;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(this);
        }

    }

}
