/*
 * Outer ViewPager that lets AdViewPager children keep horizontal drags, so the inner carousel
 * swipes without the outer pager taking the gesture.
 */
package com.valsaro.mizhe.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.valsaro.mizhe.utils.MizheLog;

public class MizheHomePageViewPaper extends ViewPager {
	private final String tag = "MizheHomePageViewPaper";
	/**
	 * 重写canScroll方法，解决首页的viewpager和广告轮播viewpager双冲突问题
	 */
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		boolean canScroll;
		// Reporting that an AdViewPager child can scroll makes ViewPager leave the drag to that
		// child. Every call is logged at error level.
		if (v instanceof AdViewPager) {
			MizheLog.e(tag, "true");
			
			canScroll = true;
		}
		else{
			MizheLog.e(tag, "false");
			// Other children get the standard ViewPager check.
			canScroll = super.canScroll(v, checkV, dx, x, y);
		}
		return canScroll;
	}
	
	public MizheHomePageViewPaper(Context context) {
		super(context);
	}
	public MizheHomePageViewPaper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
