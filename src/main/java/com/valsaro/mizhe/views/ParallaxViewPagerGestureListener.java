/*
 * Gesture callbacks for a ParallaxViewPager. Each scroll step tells the pager's parent whether it
 * may intercept touches, and a fling calls the pager's reset(). All boolean callbacks return
 * false, so the events stay unconsumed for other handlers.
 */
package com.valsaro.mizhe.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.LogUtils;

final class ParallaxViewPagerGestureListener implements GestureDetector.OnGestureListener {
	final ParallaxViewPager pager;

	ParallaxViewPagerGestureListener(ParallaxViewPager paramParallaxViewPager) {
		pager = paramParallaxViewPager;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 此函数不阻塞屏幕导致屏幕无法滑动
	 */
	public final boolean onDown(MotionEvent e) {
		return false;
	}

	public final void onShowPress(MotionEvent e) {
	}

	public final boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * distance X/Y应该取绝对值进行判断
	 */
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		// distanceX and distanceY are the offsets since the previous onScroll. With 2 vs 8
		// vertical wins and the parent may intercept; with 8 vs 2, or a tie, interception is
		// blocked.
		if (Math.abs(distanceX) < Math.abs(distanceY)) {
			LogUtils.info("dev_x", "requestDisallowInterceptTouchEvent:false");
			pager.getParent().requestDisallowInterceptTouchEvent(false);
		} else {
			LogUtils.info("dev_x", "requestDisallowInterceptTouchEvent:true");
			pager.getParent().requestDisallowInterceptTouchEvent(true);
		}
		return false;
	}

	public final void onLongPress(MotionEvent e) {
	}

	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		pager.reset();
		return false;
	}
}
