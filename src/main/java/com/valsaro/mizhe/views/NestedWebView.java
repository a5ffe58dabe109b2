/*
 * WebView version of NestedScrollView's handling of scrolling inside a parent. It reuses that
 * class's ParentScrollProvider and OnScrollChangedListener interfaces. Unlike NestedScrollView, a
 * touch-down claims the gesture whenever the parent is at its bottom, without comparing content
 * height.
 */
package com.valsaro.mizhe.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 解决WebView的嵌套滚动问题。
 */
public class NestedWebView extends WebView {

	public NestedWebView(Context context) {
		// Both shorter constructors chain to the three-argument one, with null attributes and a
		// defStyle of 0.
		this(context, null);
	}

	public NestedWebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NestedWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 父滚动视图已到底部时，由本视图接管滑动事件
			if(null != parentScrollProvider && parentScrollProvider.isBottom()) {
				requestParentDisallowIntercept(true);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@TargetApi(9)
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
			int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
			boolean isTouchEvent) {
		// The WebView's own overscroll handling runs first, so its return value is kept whatever
		// the intercept decision.
		boolean over = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
				scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

		// Horizontal-dominant moves are left to the WebView and the parent as they are.
		if(Math.abs(deltaX) > Math.abs(deltaY)) {
			return over;
		} else {
			// 向上滑动到顶部时，触发父视图滚动事件
			if(scrollY == 0 && deltaY < 0) {
				requestParentDisallowIntercept(false);
			} else if(deltaY > 0) {
				if(null != parentScrollProvider && !parentScrollProvider.isBottom())
					requestParentDisallowIntercept(false);
			}
		}
		return over;
	}

	/*
	 * Android 2.2（API 8）没有overScrollBy，在滚动变化时处理父视图的拦截
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Only API 8 takes this path, because later versions route the same decisions through
		// overScrollBy.
		if(Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
			// 向上滑动到顶部时，触发父视图滚动事件
			if(oldt >= 0 && t == 0) {
				requestParentDisallowIntercept(false);
			} else if(t > oldt) {
				if(null != parentScrollProvider && !parentScrollProvider.isBottom())
					requestParentDisallowIntercept(false);
			}
		}

		// The listener receives only the new and previous vertical offsets, on every version.
		if(null != scrollChangedListener) {
			scrollChangedListener.onScrollChanged(t, oldt);
		}
	}
	
	/**
	 * Does nothing when the provider or its parent view is null.
	 */
	private void requestParentDisallowIntercept(boolean disallowIntercept) {
		if(null != parentScrollProvider && null != parentScrollProvider.getParentScroll()) {
			parentScrollProvider.getParentScroll().requestDisallowInterceptTouchEvent(disallowIntercept);
		}
	}

	private NestedScrollView.ParentScrollProvider parentScrollProvider;

	/**
	 * 父滚动视图
	 */
	public void setParentScrollProvider(NestedScrollView.ParentScrollProvider parentScrollProvider) {
		this.parentScrollProvider = parentScrollProvider;
	}

	private NestedScrollView.OnScrollChangedListener scrollChangedListener;

	public void setOnScrollChangedListener(NestedScrollView.OnScrollChangedListener scrollChangedListener) {
		this.scrollChangedListener = scrollChangedListener;
	}

}
