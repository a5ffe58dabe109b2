/*
 * Makes a GridView that lays out every row at full height instead of scrolling, and that never
 * steals touches from its children. This lets it sit inside another scrolling container.
 */
package com.valsaro.mizhe.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import com.valsaro.android.nuwa.Hack;

/**
 * 不拦截触摸事件、高度随内容完全展开的 GridView。
 */
public class MeasuredGridView extends GridView {
    public MeasuredGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public MeasuredGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public MeasuredGridView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * 高度按内容全部展开
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec packs the mode into the top two bits, so Integer.MAX_VALUE >> 2 is the
        // largest size it can hold. With AT_MOST the grid measures all of its rows and takes their
        // total height, whatever height the parent offered.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
