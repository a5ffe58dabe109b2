/*
 * Pull-to-refresh listener for a ScrollView that passes each refresh gesture on to the refresh
 * method of the PullScrollView it was built with.
 */
package com.valsaro.minebex.frame.viewstrategy;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullScrollRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

    final PullScrollView pullScroll;

    PullScrollRefreshListener(PullScrollView pullScroll) {
        this.pullScroll = pullScroll;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        pullScroll.refresh();
    }
}
