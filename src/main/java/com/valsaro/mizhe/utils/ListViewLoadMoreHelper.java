/*
 * Connects the list's auto-load-more hook to a ListViewManager: loading is allowed while the
 * manager's autoLoadEnabled flag is set, and each load request goes to the manager's callback, or
 * is logged as an error when no callback is registered.
 */
package com.valsaro.mizhe.utils;

import android.util.Log;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;

class ListViewLoadMoreHelper extends AutoLoadMoreListView.OnLoadMoreHelper {

    final ListViewManager owner;

    ListViewLoadMoreHelper(ListViewManager owner) {
        this.owner = owner;
    }

    @Override
    public boolean canLoadMore() {
        return owner.autoLoadEnabled;
    }

    @Override
    public void onLoadMore() {
        if (owner.callback != null) {
            owner.callback.onLoadMore();
        } else {
            Log.e("ListViewManager", "pageListener should not be null");
        }
    }
}
