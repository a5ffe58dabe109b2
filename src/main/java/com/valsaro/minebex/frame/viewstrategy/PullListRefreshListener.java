/*
 * Pull-to-refresh listener for a ListView that forwards each refresh gesture to the refresh method
 * of the PullListView it was built with.
 */
package com.valsaro.minebex.frame.viewstrategy;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final PullListView pullList;

    PullListRefreshListener(PullListView pullList) {
        this.pullList = pullList;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        pullList.refresh();
    }
}
