/*
 * Callback for the first load of after-sale records: it replaces the list, resets paging to page 1
 * and decides whether more can be loaded. It shows an empty state linking to orders when nothing
 * comes back, or a network error with retry on failure.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.OrderRefundList;

final class RefundListCallback implements RequestListener {

    final AftersaleRecordActivity activity;

    RefundListCallback(AftersaleRecordActivity activity) {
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
            // A fresh load always restarts paging, so the next load-more moves to page 2.
            activity.page = 1;

            activity.adapter.clear();
            activity.adapter.addItems(data.mOrderRefundList);
            activity.adapter.notifyDataSetChanged();


            // More remain while fewer items are shown than the total: 20 shown of 45 allows
            // loading more, 45 of 45 stops it.
            if (activity.adapter.getCount() < data.mCount) {
                activity.canLoadMore = true;
            } else {
                activity.canLoadMore = false;
            }

            // Only reached with a non-null response; a null response leaves the list and empty
            // view untouched.
            if (activity.adapter.getCount() == 0) {
                activity.emptyView.showWithDefaults(-2,
                        R.string.no_after_sale, R.string.maybe_in_order, R.string.jump_to_order,
                        new GoToOrderClickListener(this));
            }
        }
    }

    @Override
    public void onComplete() {
        activity.listView.onRefreshComplete();
    }

    @Override
    public void onError(Exception e) {
        activity.handleException(e);
        activity.emptyView.showNetworkError(new RefundRetryClickListener(this));
    }
}
