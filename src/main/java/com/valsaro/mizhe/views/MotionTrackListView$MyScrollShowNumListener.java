package com.valsaro.mizhe.views;

import android.widget.AbsListView;

public class MotionTrackListView$MyScrollShowNumListener implements AbsListView.OnScrollListener {
		public MotionTrackListView$ScrollShowNumCallBack			callBack;
		int									lastFirstVisibleItem;
		// 额外的滚动监听，本类收到的滚动事件会转发给它
		private android.widget.AbsListView.OnScrollListener	extraScrollListener;
		
		/**
		 * Set when scrolling stops; the next drag then reports onScroll once, even before the
		 * first visible item changes.
		 */
		boolean scrollPending;

		public void setExtraScrollListener(
				android.widget.AbsListView.OnScrollListener extraScrollListener) {
			this.extraScrollListener = extraScrollListener;
		}

		public MotionTrackListView$MyScrollShowNumListener(MotionTrackListView$ScrollShowNumCallBack _callBack) {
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
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING :
					// A fling only clears the flag; its onScroll calls come from item changes.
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
			// Only a change of first visible item counts, so small moves inside one item report
			// nothing.
			if(firstVisibleItem != lastFirstVisibleItem) {
				callBack.onScroll();
			}
			lastFirstVisibleItem = firstVisibleItem;
			if(extraScrollListener != null) {
				extraScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		}

	}
