/*
 * Starts the next-page load when the list comes to rest at its bottom. onScroll copies the visible
 * range into the fragment, and the idle state then checks those stored values.
 */
package com.valsaro.mizhe.fragment;

import android.widget.AbsListView;

class TomorrowScrollListener implements AbsListView.OnScrollListener {
	final TomorrowBrandTuanFragment fragment;

	TomorrowScrollListener(TomorrowBrandTuanFragment f) {
		fragment = f;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_IDLE:
			// 判断是否加载下一页
			// 当不滚动时
			if (!fragment.mCanScrollLoadMore) {
				break;
			}

			// 判断滚动到底部

			int lastIndex = fragment.mFirstVisibleItem + fragment.mVisibleItemCount;
			// Example: first item 5 and 6 visible gives lastIndex 11, so a load starts if the
			// total is 11. Requiring a first item above 0 skips lists that fit on one screen.
			if (fragment.mVisibleItemCount > 0 && lastIndex == fragment.mTotalItemCount
					&& fragment.mFirstVisibleItem != 0) {
				// This skips a second request for the same bottom while the first is still
				// pending.
				if (lastIndex != fragment.mSavedLastVisibleIndex) {
					fragment.mSavedLastVisibleIndex = lastIndex;
					fragment.getMoreData();
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		fragment.mVisibleItemCount = visibleItemCount;
		fragment.mFirstVisibleItem = firstVisibleItem;
		fragment.mTotalItemCount = totalItemCount;
	}

}
