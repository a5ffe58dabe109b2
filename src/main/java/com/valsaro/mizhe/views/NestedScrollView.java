/*
 * ScrollView meant to sit inside a parent scrolling view. The parent is reached through a
 * ParentScrollProvider, which reports whether the parent is at its bottom and supplies the parent
 * ViewGroup. A touch-down while the parent is at its bottom claims the gesture, but only if this
 * view's content is taller than the view. The gesture is given back to the parent when this view
 * is at its top and moving up, or when it moves down before the parent has reached its bottom. On
 * API 8, which lacks overScrollBy, the same hand-back is done from onScrollChanged.
 */
package com.valsaro.mizhe.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class NestedScrollView extends ScrollView {

	public NestedScrollView(Context context) {
		super(context);
	}

	public NestedScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NestedScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 父滚动视图已到底部时，由本视图接管滑动事件
		if(ev.getAction() == MotionEvent.ACTION_DOWN) {
			if(null != parentScrollProvider && parentScrollProvider.isBottom()) {
				// 如果ScrollView高度小于内容高度，则接受其内容滑动事件
				if(getChildCount() > 0 && getChildAt(0).getHeight() > getHeight())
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
		// The superclass runs first, so the scroll itself happens regardless of the intercept
		// decision, and its result is returned unchanged.
		boolean over = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
				scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

		// Mostly horizontal moves leave the parent's intercept state as it is.
		if(Math.abs(deltaX) > Math.abs(deltaY)) {
			return over;
		} else {
			// With scrollY at 0 and a negative delta, the view is at its top and the finger is
			// pulling further up, so the parent may intercept and scroll again.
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
		// The check matches API 8 exactly. Later versions handle this in overScrollBy, so doing it
		// here as well would repeat it.
		if(Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
			// 滑到顶部或父滚动视图未到底部时，交还父视图拦截
			if(oldt >= 0 && t == 0) {
				requestParentDisallowIntercept(false);
			} else if(t > oldt) {
				if(null != parentScrollProvider && !parentScrollProvider.isBottom())
					requestParentDisallowIntercept(false);
			}
		}

		// The listener is notified on every version, after any intercept change.
		if(null != scrollChangedListener) {
			scrollChangedListener.onScrollChanged(t, oldt);
		}
	}
	
	/**
	 * Does nothing when there is no provider or the provider has no parent view.
	 */
	private void requestParentDisallowIntercept(boolean disallowIntercept) {
		if(null != parentScrollProvider && null != parentScrollProvider.getParentScroll()) {
			parentScrollProvider.getParentScroll().requestDisallowInterceptTouchEvent(disallowIntercept);
		}
	}

	private ParentScrollProvider parentScrollProvider;

	public void setParentScrollProvider(ParentScrollProvider parentScrollProvider) {
		this.parentScrollProvider = parentScrollProvider;
	}

	private OnScrollChangedListener scrollChangedListener;

	public void setOnScrollChangedListener(OnScrollChangedListener scrollChangedListener) {
		this.scrollChangedListener = scrollChangedListener;
	}

	public interface OnScrollChangedListener {
		public void onScrollChanged(int top, int oldTop);
	}

	public interface ParentScrollProvider {
		public boolean isBottom();
		public ViewGroup getParentScroll();
	}
}
