/*
 * Handles a load-more reply for OrderActivity's order list. It advances the page counter, appends
 * any returned orders to the adapter, recomputes hasMore by comparing the loaded total with the
 * server's mCount, and ends the list's load-more state. On error, it reports the exception and
 * marks load-more failed.
 */
package com.valsaro.mizhe.module.order.activity;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.module.order.model.OrderList;

//加载更多
final class OrderListLoadMoreCallback implements RequestListener {

    final OrderActivity activity;

    OrderListLoadMoreCallback(OrderActivity activity) {
        this.activity = activity;
        // never runs; keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object o) {
        OrderList orderList = (OrderList) o;
        // The page advances even when the reply is null or empty.
        activity.page++;

        if (orderList != null && orderList.mOrders != null && !orderList.mOrders.isEmpty()) {
            activity.adapter.addData(orderList.mOrders);
        }

        activity.adapter.notifyDataSetChanged();
        int size = activity.adapter.getOrders().size();

        // For example, 40 orders loaded with mCount 55 keeps hasMore true, while a null reply sets
        // it false.
        if (orderList != null && size < orderList.mCount) {
            activity.hasMore = true;
        } else {
            activity.hasMore = false;
        }

        activity.listView.onLoadMoreCompleted();
    }

    @Override
    public final void onComplete() {

    }

    @Override
    public final void onError(Exception e) {
        activity.handleException(e);
        activity.listView.onLoadMoreFailed();
    }
}
