/*
 * Loads the recommended-app list into the app wall. A response replaces the adapter's items and
 * the shared static list, a missing or empty list shows an empty message, and an error shows a
 * network error with a retry button.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.RecomAppList;

final class AppWallCallback implements RequestListener {

    final AppWallActivity activity;

    AppWallCallback(AppWallActivity activity) {
        this.activity = activity;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(Object result) {
        RecomAppList data = (RecomAppList) result;
        // Stored even when null, so the static field always holds the latest response.
        AppWallActivity.appList = data;
        // Cleared first so a refresh replaces the items instead of appending to them.
        activity.adapter.clear();
        if (data != null && data.appItems != null && !data.appItems.isEmpty()) {
            activity.adapter.addItems(data.appItems);
        } else {
            activity.emptyView.showMessage("暂无应用推荐", -1, null);
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onComplete() {
        // Ends the list's refresh indicator.
        activity.listView.onRefreshComplete();
    }

    @Override
    public void onError(Exception e) {
        activity.handleException(e);
        activity.emptyView.showNetworkError(new AppWallRetryClickListener(
                this));
    }
}
