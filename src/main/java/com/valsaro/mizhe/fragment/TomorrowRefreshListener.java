/*
 * Pull-to-refresh handler: it stamps the current time as the last-updated label, then reloads page
 * 1 through getTomorrowData.
 */
package com.valsaro.mizhe.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TomorrowRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final TomorrowBrandTuanFragment fragment;

	TomorrowRefreshListener(TomorrowBrandTuanFragment f) {
		fragment = f;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.setPullToRefreshSubLabel();
		fragment.getTomorrowData();
	}

}
