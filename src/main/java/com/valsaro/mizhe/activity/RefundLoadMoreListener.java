/*
 * Appends the next page of after-sale records and tells the list whether the load-more step
 * finished or failed; a null response and an error both count as failure.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.OrderRefundList;
import com.valsaro.mizhe.model.net.request.SimpleListener;

final class RefundLoadMoreListener extends SimpleListener {

    final AftersaleRecordActivity activity;

    RefundLoadMoreListener(AftersaleRecordActivity activity) {
        this.activity = activity;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(Object result) {
        OrderRefundList data = (OrderRefundList) result;
        if (data != null) {
            // The page number advances only on a usable response, so a failure leaves it
            // unchanged.
            activity.page++;
            activity.adapter.addItems(data.mOrderRefundList);
            activity.adapter.notifyDataSetChanged();

            // Same rule as the first load: with 40 of 45 items shown more remain, and at 45 of 45
            // loading stops.
            if (activity.adapter.getCount() < data.mCount) {
                activity.canLoadMore = true;
            } else {
                activity.canLoadMore = false;
            }

            activity.listView.onLoadMoreCompleted();
        } else {
            activity.listView.onLoadMoreFailed();
        }
    }

    @Override
    public void onError(Exception e) {
        activity.handleException(e);
        activity.listView.onLoadMoreFailed();
    }
}
