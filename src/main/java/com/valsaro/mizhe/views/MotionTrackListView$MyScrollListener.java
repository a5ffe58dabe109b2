package com.valsaro.mizhe.views;

import android.widget.AbsListView;

public class MotionTrackListView$MyScrollListener implements AbsListView.OnScrollListener {
		public MotionTrackListView$ScrollCallBack				callBack;
		/**
		 * Starts at 0, so the first onScroll with a later first item reports onScrollUp.
		 */
		int								lastFirstVisibleItem;
		// 外部需要监听 ListView 滚动时，调用setExtraScrollListener进行注册，本 MyScrollListener 收到的滚动事件会转发给它
		private android.widget.AbsListView.OnScrollListener	extraScrollListener;

		public void setExtraScrollListener(
				android.widget.AbsListView.OnScrollListener extraScrollListener) {
			this.extraScrollListener = extraScrollListener;
		}

		public MotionTrackListView$MyScrollListener(MotionTrackListView$ScrollCallBack _callBack) {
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
			// Direction comes from the first visible item only; moving within one item fires
			// neither callback.
			if (firstVisibleItem < lastFirstVisibleItem) {
				callBack.onScrollDown();
			} else if (firstVisibleItem > lastFirstVisibleItem) {
				callBack.onScrollUp();
			}

			lastFirstVisibleItem = firstVisibleItem;
			// The extra listener sees every event after the callbacks have run.
			if(extraScrollListener != null){
				extraScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		}

	}
