/*
 * ViewPager subclass that intercepts page-change listener registration and guards drawing. A
 * StackOverflowError during draw schedules a RedrawRunnable on its Handler after 5 ms.
 */
package com.valsaro.mizhe.analyse;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class ViewPagerAnalyzer extends ViewPager{

    private Handler handler = new Handler();

	public ViewPagerAnalyzer(Context context) {
		super(context);
	}

	public ViewPagerAnalyzer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private OnPageChangeListener internalPageListener = new PageChangeForwarder(this);

	OnPageChangeListener userPageListener;
	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.userPageListener = listener;
		super.setOnPageChangeListener(internalPageListener);
	}

    @Override
    public void draw(Canvas canvas) {
        try {
            super.draw(canvas);
        }catch (StackOverflowError error){
            // retry shortly instead of crashing
            handler.postDelayed(new RedrawRunnable(this),5);
        }
    }

}
