/*
 * Lays out its children in rows that wrap, the way words wrap in a paragraph. onMeasure and
 * onLayout walk the visible children in the same order and apply the same wrap test, so the
 * measured height matches where children end up. Children sit edge to edge with no added gap,
 * layout margins are not read, and GONE children take no space.
 */
package com.valsaro.mizhe.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * One row of SKU value buttons: the buttons are laid out left to right inside the padding and wrap
 * to a new line when the next one no longer fits.
 */
public class SkuPropertyViewGroup extends ViewGroup {

    public SkuPropertyViewGroup(Context context) {
        super(context);
    }

    public SkuPropertyViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int available = width - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A child wraps only when the row already holds something, so a child wider than the
            // row gets a row of its own and no empty row is left. Example: with 300px available
            // and children 120, 120 and 120, the row reaches 240 after two, and the third would
            // make 360, so it starts row two.
            if (lineWidth > 0 && lineWidth + child.getMeasuredWidth() > available) {
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // The last row is added here because the loop only adds a row's height when the next row
        // starts; with no visible children only the padding remains.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // The width is the spec's size; resolveSize clips or replaces the height when the parent
        // limits it.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This is the right limit in the view's own coordinates. Because left starts at the left
        // padding, this test is the same as the one in onMeasure.
        int available = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (left > getPaddingLeft() && left + child.getMeasuredWidth() > available) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
