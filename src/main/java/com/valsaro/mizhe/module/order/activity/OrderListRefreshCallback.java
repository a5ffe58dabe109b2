/*
 * Handles a refresh reply for OrderActivity. It replaces the adapter's orders and trades with the
 * reply, updates the order badge with mCount, shows a tab-specific empty view when mCount is zero,
 * and recomputes hasMore. onComplete ends the refresh state, and onError reports the exception and
 * shows a network-error view whose retry uses the activity's retryListener.
 */
package com.valsaro.mizhe.module.order.activity;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.order.model.OrderList;
import com.valsaro.mizhe.utils.ToastUtils;

//刷新订单
final class OrderListRefreshCallback implements RequestListener {

    final OrderActivity activity;

    OrderListRefreshCallback(OrderActivity activity) {
        this.activity = activity;
        // never runs; keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object o) {
        OrderList orderList = (OrderList) o;
        // A null reply only shows a toast; the list keeps its old data and hasMore is untouched.
        if (orderList == null) {
            ToastUtils.showToast(R.string.error_unknown);
            return;
        }

        //设置emptyView
        if (orderList.mCount == 0) {
            // fragmentType 2, 5 and 15 each get their own empty message and any other value gets
            // the generic one, all with the same image and button.
            switch (activity.fragmentType) {
                case 2:
                    activity.emptyView.showWithDefaults(R.mipmap.img_oeder_empty_bg, R.string.order_waiting_for_shipping_empty, -1, R.string.go_mizhe_martshow, activity.showOrdersListener);
                    break;
                case 5:
                    activity.emptyView.showWithDefaults(R.mipmap.img_oeder_empty_bg, R.string.order_waiting_for_rating_empty, -1, R.string.go_mizhe_martshow, activity.showOrdersListener);
                    break;
                case 15:
                    activity.emptyView.showWithDefaults(R.mipmap.img_oeder_empty_bg, R.string.order_waiting_for_receiving_empty, -1, R.string.go_mizhe_martshow, activity.showOrdersListener);
                    break;
                default:
                    activity.emptyView.showWithDefaults(R.mipmap.img_oeder_empty_bg, R.string.order_empty, -1, R.string.go_mizhe_martshow, activity.showOrdersListener);
                    break;
            }
        }

        activity.updateOrderBadge(orderList.mCount);


        int size = 0;

        // Old data is cleared before adding, so a refresh never appends; trades are only replaced
        // when the reply has some.
        activity.adapter.clearData();

        if (orderList.mOrders != null && !orderList.mOrders.isEmpty()) {
            activity.adapter.addData(orderList.mOrders);
        }

        if (orderList.mTrades != null && !orderList.mTrades.isEmpty()) {
            activity.adapter.setTrades(orderList.mTrades);
        }

        activity.adapter.notifyDataSetChanged();
        size = activity.adapter.getOrders().size();

        // For example, 20 orders received with mCount 50 sets hasMore true, while 50 of 50 sets it
        // false.
        if (size < orderList.mCount) {
            activity.hasMore = true;
        } else {
            activity.hasMore = false;
        }

    }

    @Override
    public final void onComplete() {
        activity.listView.onRefreshComplete();
    }

    @Override
    public final void onError(Exception e) {
        activity.handleException(e);
        activity.emptyView.showNetworkError(activity.retryListener);
    }
}
