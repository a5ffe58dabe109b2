/*
 * Request callback for loads that add to the Taobao order list. Unlike TaobaoOrderCallback, it
 * appends results to activity.orders instead of replacing them. On completion it leaves the empty
 * view and header untouched and only notifies the adapter.
 */
package com.valsaro.mizhe.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.TaobaoOrderItems;

final class TaobaoOrderRefreshCallback implements RequestListener {

    final TaobaoOrderActivity activity;

    TaobaoOrderRefreshCallback(TaobaoOrderActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(Object result) {
        TaobaoOrderItems obj = (TaobaoOrderItems) result;
        activity.pullListView.onRefreshComplete();
        activity.lastPage = activity.page;

        // Results are appended without clearing or removing duplicates, so an item returned twice
        // appears twice.
        if (obj.taobaoOrderList != null) {
            activity.orders.addAll(obj.taobaoOrderList);
        }
        // A full page keeps pull from the end enabled. A short or null page drops to
        // PULL_FROM_START, leaving only pull from the start.
        if (obj.taobaoOrderList != null &&
                obj.taobaoOrderList.size() >= activity.pageSize) {
            activity.pullListView.setMode(
                    PullToRefreshBase.Mode.BOTH);
        } else {
            activity.pullListView.setMode(
                    PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void onComplete() {
        activity.loading = false;

        activity.invalidateOptionsMenu();

        activity.orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Exception e) {
        activity.pullListView.onRefreshComplete();
        // Resets page to the last one that loaded, so a failed load can be retried with the same
        // page number.
        activity.page = activity.lastPage;
        activity.handleException(e);
    }
}
