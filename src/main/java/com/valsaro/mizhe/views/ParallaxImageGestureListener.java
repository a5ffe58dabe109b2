/*
 * Gesture callbacks for a ParallaxImageView. On each scroll step they decide whether the view's
 * parent may take over the touch stream, and a fling calls the view's reset(). Each boolean
 * callback returns false, so no event is consumed here.
 */
package com.valsaro.mizhe.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.LogUtils;

final class ParallaxImageGestureListener implements GestureDetector.OnGestureListener {
	final ParallaxImageView view;

	ParallaxImageGestureListener(ParallaxImageView v) {
		view = v;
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
		// A mostly vertical step (|dx| < |dy|) lets the parent intercept again. A horizontal step
		// or a tie, e.g. dx 10 and dy 10, keeps the touches with this view.
		if (Math.abs(distanceX) < Math.abs(distanceY)) {
			LogUtils.info("dev_x", "requestDisallowInterceptTouchEvent:false");
			view.getParent().requestDisallowInterceptTouchEvent(false);
		} else {
			LogUtils.info("dev_x", "requestDisallowInterceptTouchEvent:true");
			view.getParent().requestDisallowInterceptTouchEvent(true);
		}
		return false;
	}

	public final void onLongPress(MotionEvent e) {
	}

	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		view.reset();
		return false;
	}
}
