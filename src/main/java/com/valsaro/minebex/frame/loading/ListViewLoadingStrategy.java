/*
 * Load-more strategy for an AutoLoadMoreListView: does nothing at start or finish, and tells the
 * list view that loading more completed or failed.
 */
package com.valsaro.minebex.frame.loading;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;

public final class ListViewLoadingStrategy extends LoadingStrategy {
    private AutoLoadMoreListView listView;

    public ListViewLoadingStrategy(AutoLoadMoreListView listView) {
        this.listView = listView;
    }

    @Override
    public void start() {

    }

    @Override
    public void finish() {

    }

    @Override
    public void onSuccess(Object data) {
        if (listView != null) {
            listView.onLoadMoreCompleted();
        }
    }

    @Override
    public void onError() {
        if (listView != null) {
            listView.onLoadMoreFailed();
        }
    }

}
