/*
 * ListView that reports scroll progress through small callback interfaces. Each setter wraps a
 * callback in one of two OnScrollListener implementations. MyScrollListener compares the first
 * visible index with the previous one to tell direction. MyScrollShowNumListener signals when
 * scrolling moves and when it stops. Both forward every event to an optional extra listener.
 * MyGestureDetectorListener gives direction from raw drag distance instead, for use with a
 * GestureDetector.
 */
package com.valsaro.mizhe.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class MotionTrackListView extends ListView {
	private MyScrollListener myScrollListener;
	private MyScrollShowNumListener myScrollShowNumListener;

	public MotionTrackListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A ListView holds a single OnScrollListener, so calling this or setScrollCallBack replaces
	 * whichever listener was set before.
	 */
	public void setMyScrollShowNumListener(ScrollShowNumCallBack callBack) {
		this.myScrollShowNumListener = new MyScrollShowNumListener(callBack);
		setOnScrollListener(myScrollShowNumListener);
	}

	public void setScrollCallBack(ScrollCallBack callBack) {
		this.myScrollListener = new MyScrollListener(callBack);
		setOnScrollListener(myScrollListener);
	}

	/**
	 * Tells a list's scroll callback which way a drag moves the list: onScrollUp when later items come
	 * into view (the finger moves up), onScrollDown when earlier ones do.
	 */
	public static class MyGestureDetectorListener extends GestureDetector.SimpleOnGestureListener {
	    private final ScrollCallBack callBack;

	    public MyGestureDetectorListener(ScrollCallBack callBack) {
	        this.callBack = callBack;
	    }

	    @Override
	    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
	        if (callBack != null && distanceY > 0) {
	            callBack.onScrollUp();
	        } else if (callBack != null && distanceY < 0) {
	            callBack.onScrollDown();
	        }
	        return false;
	    }
	}

	/**
	 * Direction is judged only when the first visible item index changes. Scrolling within one row
	 * reports nothing.
	 */
	public static class MyScrollListener implements AbsListView.OnScrollListener {
		public ScrollCallBack				callBack;
		/**
		 * This starts at 0, so the first onScroll with an index above 0 reports onScrollUp.
		 */
		int								lastFirstVisibleItem;
		// 外部需要监听 ListView 滚动时，调用setExtraScrollListener进行注册，本 MyScrollListener 收到的滚动事件会转发给它
		private android.widget.AbsListView.OnScrollListener	extraScrollListener;

		public void setExtraScrollListener(
				android.widget.AbsListView.OnScrollListener extraScrollListener) {
			this.extraScrollListener = extraScrollListener;
		}

		public MyScrollListener(ScrollCallBack _callBack) {
			callBack = _callBack;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if(extraScrollListener != null){
				extraScrollListener.onScrollStateChanged(view, scrollState);
			}

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// For example, if the previous first visible index was 5 and is now 3, onScrollDown
			// fires. An index of 7 would fire onScrollUp instead. The callback is called without a
			// null check, so it must be set.
			if (firstVisibleItem < lastFirstVisibleItem) {
				callBack.onScrollDown();
			} else if (firstVisibleItem > lastFirstVisibleItem) {
				callBack.onScrollUp();
			}

			// The index is stored only after the comparison, so the next event compares against
			// this one.
			lastFirstVisibleItem = firstVisibleItem;
			if(extraScrollListener != null){
				extraScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		}

	}

	/**
	 * Calls onScroll whenever the first visible item index changes in either direction. Calls
	 * onScrollOver each time scrolling goes idle.
	 */
	public static class MyScrollShowNumListener implements AbsListView.OnScrollListener {
		public ScrollShowNumCallBack			callBack;
		int									lastFirstVisibleItem;
		// 额外的滚动监听，本类收到的滚动事件会转发给它
		private android.widget.AbsListView.OnScrollListener	extraScrollListener;

		/**
		 * This is true only between an idle state and the next touch or fling state. It lets a
		 * fresh drag report onScroll before any row changes.
		 */
		boolean scrollPending;

		public void setExtraScrollListener(
				android.widget.AbsListView.OnScrollListener extraScrollListener) {
			this.extraScrollListener = extraScrollListener;
		}

		public MyScrollShowNumListener(ScrollShowNumCallBack _callBack) {
			callBack = _callBack;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch(scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL :
					// 上次停止后重新开始拖动时通知滚动
					if(scrollPending) {
						callBack.onScroll();
					}
					scrollPending = false;
					break;
				// A fling is always preceded by a touch scroll, which has already reported, so the
				// pending flag is simply cleared.
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING :
					scrollPending = false;
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE :
					// 滚动停止
					scrollPending = true;
					callBack.onScrollOver();
					break;
			}
			if(extraScrollListener != null) {
				extraScrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// For example, a move from index 2 to 3 or from 3 to 2 both fire onScroll. Repeated
			// events at index 3 do not.
			if(firstVisibleItem != lastFirstVisibleItem) {
				callBack.onScroll();
			}
			lastFirstVisibleItem = firstVisibleItem;
			if(extraScrollListener != null) {
				extraScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		}

	}

	public interface ScrollCallBack// 定义滚动回调接口
	{
		public void onScrollUp();// 第一个可见项后移时的回调

		public void onScrollDown();// 第一个可见项前移时的回调
	}

	public interface ScrollShowNumCallBack// 定义滚动回调接口
	{
		public void onScroll();// 滚动事件

		public void onScrollOver();// 滚动结束
	}
}
