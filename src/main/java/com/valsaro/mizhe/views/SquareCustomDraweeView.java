/*
 * Makes the drawee square by measuring it with the width's spec in both directions. A grid column
 * that gives it exactly 360px wide also offers 360 for its height.
 */
package com.valsaro.mizhe.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A {@link CustomDraweeView} as tall as it is wide (product pictures in grids).
 */
public class SquareCustomDraweeView extends CustomDraweeView {

    public SquareCustomDraweeView(Context context) {
        super(context);
    }

    public SquareCustomDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareCustomDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
