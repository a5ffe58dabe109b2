/*
 * List view with two scroll-listener adapters. DirectionScrollListener turns changes of the first
 * visible position into up/down callbacks. IdleScrollListener turns scroll states and position
 * changes into start/idle callbacks. Both forward every event to an optional delegate after their
 * own callback, so a listener already on the list keeps working when wrapped.
 */
package com.valsaro.minebex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class MotionTrackListView extends ListView {

	public MotionTrackListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MotionTrackListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	public static interface DirectionListener {
		void onScrollUp();
		
		void onScrollDown();
	}

	/**
	 * 根据第一个可见项的变化回调滚动方向
	 */
	public static final class DirectionScrollListener implements
			AbsListView.OnScrollListener {
		private AbsListView.OnScrollListener delegate;
		private DirectionListener callback;
		/**
		 * Starts at 0, so the first onScroll at a position above 0 reports a scroll down.
		 */
		private int lastFirstVisible;
		
		public DirectionScrollListener(DirectionListener listener) {
			super();
			this.callback = listener;
		}

		/**
		 * 如果需要，可以在设置本监听后设置代理
		 * @param listener
		 */
		public final void setDelegate(AbsListView.OnScrollListener listener) {
			this.delegate = listener;
		}
		
		@Override
		public final void onScrollStateChanged(AbsListView view, int scrollState) {
			if (delegate != null) {
				delegate.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public final void onScroll(AbsListView view, int firstVisibleItem,
								   int visibleItemCount, int totalItemCount) {
			// A decreasing first position counts as up, an increasing one as down, and an
			// unchanged one fires nothing. Example: 5 then 3 calls onScrollUp.
			if (firstVisibleItem < lastFirstVisible) {
				callback.onScrollUp();
			} else if (firstVisibleItem > lastFirstVisible) {
				callback.onScrollDown();
			}
			lastFirstVisible = firstVisibleItem;

			if (delegate != null) {
				delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		}
	}

	public static interface ScrollStateListener {
		void onScrollStart();

		void onScrollIdle();
	}

	/**
	 * 停止滚动时回调onScrollIdle，停止后再次触屏滚动或第一个可见项变化时回调onScrollStart
	 */
	public static final class IdleScrollListener implements
			AbsListView.OnScrollListener {
		private AbsListView.OnScrollListener delegate;
		private ScrollStateListener callback;
		private int lastFirstVisible;
		/**
		 * Starts false, so the very first touch scroll does not fire onScrollStart; only a
		 * position change does.
		 */
		private boolean wasIdle;

		public IdleScrollListener(ScrollStateListener listener) {
			super();
			this.callback = listener;
		}

		/**
		 * 如果需要，可以在设置本监听后设置代理
		 * @param listener
		 */
		public final void setDelegate(AbsListView.OnScrollListener listener) {
			this.delegate = listener;
		}

		@Override
		public final void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					// onScrollStart fires for a touch only after the list came to rest. A fling
					// resets wasIdle without a callback.
					if (wasIdle) {
						callback.onScrollStart();
					}
					wasIdle = false;
					break;
				case OnScrollListener.SCROLL_STATE_IDLE:
					wasIdle = true;
					callback.onScrollIdle();
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					wasIdle = false;
					break;
				default:
					break;
			}

			if (delegate != null) {
				delegate.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public final void onScroll(AbsListView view, int firstVisibleItem,
								   int visibleItemCount, int totalItemCount) {
			// onScrollStart fires again on every change of the first visible item during one
			// scroll, so callbacks must tolerate repeats.
			if (firstVisibleItem != lastFirstVisible) {
				callback.onScrollStart();
			}
			lastFirstVisible = firstVisibleItem;

			if (delegate != null) {
				delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		}
	}
}
