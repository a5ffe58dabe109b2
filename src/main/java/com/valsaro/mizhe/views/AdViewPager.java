package com.valsaro.mizhe.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of image carousels (ads, the full-screen image viewer). An enclosing
 * {@link MizheHomePageViewPaper} leaves drags that start inside it to it.
 */
public class AdViewPager extends ViewPager {

    public AdViewPager(Context context) {
        super(context);
    }

    public AdViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
