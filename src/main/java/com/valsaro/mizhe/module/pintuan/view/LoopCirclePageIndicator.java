/*
 * Draws a fixed row of dots for a pager whose positions can run past the dot total. setCircleCount
 * sets how many dots exist, onPageSelected stores the raw position, and onMeasure and onDraw lay
 * out that many dots three radii apart and fill the one at position modulo the count. With a count
 * of zero or less, both measuring and drawing fall back to the parent indicator.
 */
package com.valsaro.mizhe.module.pintuan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * 循环广告的圆点指示器：循环的 ViewPager 页数很大，圆点数由 setCircleCount 给出，当前页取模
 */
public class LoopCirclePageIndicator extends CirclePageIndicator {

    private int circleCount;
    private int currentPage;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoopCirclePageIndicator(Context context) {
        super(context);
    }

    public LoopCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setCircleCount(int count) {
        circleCount = count;
        // Both calls are needed because the count changes the measured width as well as the dots
        // drawn.
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        super.onPageSelected(position);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (circleCount <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float radius = getRadius();
        // Width is count diameters plus one radius between neighbours, plus 1: 3 dots of radius 4
        // with no padding give 24 + 8 + 1 = 33 px.
        int width = (int) (getPaddingLeft() + getPaddingRight() + circleCount * 2 * radius + (circleCount - 1) * radius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circleCount <= 0) {
            super.onDraw(canvas);
            return;
        }
        float radius = getRadius();
        float step = 3 * radius;
        // The row is centred and the first centre sits one radius in; a 53 px view with a 32 px
        // row starts at 10.5 + 4 = 14.5.
        float start = (getWidth() - (circleCount * 2 * radius + (circleCount - 1) * radius)) / 2f + radius;
        float cy = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            // Position 7 with 3 dots fills dot 1.
            paint.setColor(i == currentPage % circleCount ? getFillColor() : getPageColor());
            canvas.drawCircle(start + i * step, cy, radius, paint);
        }
    }
}
