/*
 * Scroll view that, on each vertical move, may decline to intercept so its children keep the drag.
 * The choice depends on the drag direction, whether the view is at its bottom, and a page index
 * set from outside. It also keeps its scroll position across measure and layout, and computes
 * canScrollVertically from its own scroll offset and range.
 */
package com.valsaro.mizhe.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valsaro.android.nuwa.Hack;

public class ViewPagerScrollView extends OverScrollableScrollView {
	private float lastX, lastY, totalDx, totalDy;
	/**
	 * 当前页面索引
	 */
	private int pageIndex = 0;
	private boolean ignoreTouch;
	public ViewPagerScrollView(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public ViewPagerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public ViewPagerScrollView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ignoreTouch) {
			return false;
		}
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A new gesture resets the totals, which sum the absolute size of each move step. For
			// example, steps of (3,-5) then (-2,4) give totalDx 5 and totalDy 9.
			totalDx = totalDy = 0;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX();
			float dy = ev.getY();
			totalDx += Math.abs((dx - lastX));
			totalDy += Math.abs((dy - lastY));
			// Only a mostly vertical gesture can be declined. An upward drag is declined when the
			// view cannot scroll further down, and a downward drag when pageIndex is not 0. lastX
			// and lastY are updated before returning false, so the next step measures from this
			// point.
			if (totalDx < totalDy) {
				// 只要有一个不符合即拒绝
				if (lastY > dy) {
					// 从下到上，不在底部时为真，在底部为假
					if (!canScrollVertically(1)) {
						lastX = dx;
						lastY = dy;
						return false;
					}
				} else if (pageIndex != 0) {
					// 从上到下，索引不为0时拒绝拦截
					lastX = dx;
					lastY = dy;
					return false;
				}
			}
			lastX = dx;
			lastY = dy;
			break;
		}
		// All other cases defer to the parent scroll view's own interception.
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Any index other than 0 makes downward vertical drags go to the children.
	 */
	public final void setPageIndex(int index) {
		pageIndex = index;
	}

	// 测量前保存滚动位置，布局后恢复
	float savedScrollX = 0;
	float savedScrollY = 0;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		savedScrollX = getScrollX();
		savedScrollY = getScrollY();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The values are read before super.onLayout and reapplied after it. If layout moves the
		// scroll, the view returns to where it was before measuring.
		int tempX = (int) savedScrollX;
		int tempY = (int) savedScrollY;
		super.onLayout(changed, l, t, r, b);
		// Restore scroll position...
		scrollTo(tempX, tempY);
	}

	@Override
	public boolean canScrollVertically(int direction) {
		// range is the scroll range minus the visible extent. With a range of 500, direction 1 is
		// true while offset < 499 and direction -1 while offset > 0. A range of 0 means the
		// content fits and neither direction scrolls.
		final int offset = computeVerticalScrollOffset();
		final int range = computeVerticalScrollRange()
				- computeVerticalScrollExtent();
		if (range == 0)
			return false;
		if (direction < 0) {
			return offset > 0;
		} else {
			return offset < range - 1;
		}
	}
}
