/*
 * Keeps an AlphabetListView's sidebar in step with list scrolling: any scroll state other than
 * idle shows it, and returning to idle schedules it to hide.
 */
package com.valsaro.mizhe.views;

import android.widget.AbsListView;

import com.valsaro.android.nuwa.Hack;

final class AlphabetScrollListener implements AbsListView.OnScrollListener{
	final AlphabetListView list;
	{ if (Boolean.FALSE) System.out.println(Hack.class); }
	AlphabetScrollListener(AlphabetListView list){
		super();
		this.list = list;
	}
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { // 滚动事件结束
			AlphabetListView.scheduleHideSidebar(list, false);
		} else {
			AlphabetListView.showSidebar(list, false);
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

}
