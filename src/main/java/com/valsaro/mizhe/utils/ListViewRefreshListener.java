/*
 * Forwards a pull-to-refresh gesture to the owning ListViewManager's callback as onRetry, so a
 * refresh goes through the retry path; with no callback set it only logs an error.
 */
package com.valsaro.mizhe.utils;

import android.util.Log;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class ListViewRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final ListViewManager owner;

    ListViewRefreshListener(ListViewManager owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (owner.callback != null) {
            owner.callback.onRetry();
        } else {
            Log.e("ListViewManager", "pageListener should not be null");
        }
    }

}
