/*
 * Lays out child views left to right and wraps to a new line whenever the next child would pass
 * the container's width. Subclasses supply one view per item through getItemView, and initView
 * rebuilds the children from the items list that setItems replaces. onMeasure stores
 * containerWidth and sums the line heights. onLayout reads that saved width and each child's
 * measured size, so it depends on a measure pass having run first. The horizontal and vertical
 * gaps come from the WrapLabelLayout styleable attributes and default to 0 px.
 */
package com.valsaro.mizhe.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.valsaro.mizhe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供自动换行的ViewGroup
 */
public abstract class WrapLabelLayout<T> extends ViewGroup {

    /**
     * Starts as an empty list. setItems replaces the reference it holds.
     */
    protected List<T> items;

    protected Context context;

    /**
     * Written by onMeasure and read by onLayout, including the overrides in subclasses.
     */
    protected int containerWidth;

    protected int horizontalSpacing;
    protected int verticalSpacing;

    public WrapLabelLayout(final Context context) {
        this(context, null);
    }

    public WrapLabelLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapLabelLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // get the spacing values in xml files.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WrapLabelLayout, defStyle, 0);
        horizontalSpacing = typedArray.getDimensionPixelSize(1, 0);
        verticalSpacing = typedArray.getDimensionPixelSize(0, 0);

        // The TypedArray must be recycled once the two gaps are read, and it cannot be read
        // afterwards.
        typedArray.recycle();

        items = new ArrayList<T>();
    }

    public void setItems(final List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return this.items;
    }

    /**
     * Removing all views first means repeated calls replace the children rather than adding
     * duplicates.
     */
    public void initView() {
        // use the default function. if need special user, override this
        // function.
        removeAllViews();
        for (final T t : items) {
            this.addView(getItemView(t));
        }
    }

    public abstract View getItemView(T item);

    /**
     * Children are measured UNSPECIFIED, so each one reports its natural size, even if it is wider
     * than the container. Each line adds the height of the child that starts it, not the tallest
     * child on it. For example, with a width of 300, spacings of 10 and 8, and three children
     * 140x40: the second child fits (290 ≤ 300), the third wraps, and the height is 40+40+8=88.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // 父布局的宽度
        containerWidth = MeasureSpec.getSize(widthMeasureSpec);
        // 设置子布局的宽度
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int lineWidth = 0;
        int height = 0;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            // The first child never wraps, even when it is wider than the container.
            if (i == 0) {
                lineWidth = 0;
                height += child.getMeasuredHeight();
            } else if (child.getMeasuredWidth() + lineWidth > containerWidth) {
                // 换行
                lineWidth = 0;
                height += child.getMeasuredHeight() + verticalSpacing;
            }
            lineWidth += child.getMeasuredWidth() + horizontalSpacing;
        }
        // With no children the height is 0. The width is always the spec size.
        setMeasuredDimension(containerWidth, height);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        int lineLeft = 0;
        int lineTop = 0;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            // Uses the same test as onMeasure, so the lines placed here match the measured height.
            if (i > 0 && child.getMeasuredWidth() + lineLeft > containerWidth) {
                lineLeft = 0;
                lineTop += child.getMeasuredHeight() + verticalSpacing;
                child.layout(lineLeft, lineTop, lineLeft + child.getMeasuredWidth(),
                        lineTop + child.getMeasuredHeight());
            } else {
                child.layout(lineLeft, lineTop, lineLeft + child.getMeasuredWidth(),
                        lineTop + child.getMeasuredHeight());
            }
            lineLeft += child.getMeasuredWidth() + horizontalSpacing;
        }
    }

}
