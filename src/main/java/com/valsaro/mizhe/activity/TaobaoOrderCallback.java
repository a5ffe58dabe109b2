/*
 * Request callback for a load that replaces the Taobao order list. onSuccess only updates the data
 * and the pull mode. onComplete notifies the adapter and chooses between the empty view and the
 * list with its header. onError restores the previous page number.
 */
package com.valsaro.mizhe.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.TaobaoOrderItems;

final class TaobaoOrderCallback implements RequestListener {

    final TaobaoOrderActivity activity;

    TaobaoOrderCallback(TaobaoOrderActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(Object result) {
        TaobaoOrderItems obj = (TaobaoOrderItems) result;
        activity.pullListView.onRefreshComplete();
        // Records the page that just loaded, so a later failure can roll page back to it.
        activity.lastPage = activity.page;

        // The list is cleared first, so this result replaces what was shown; a null list leaves it
        // empty.
        activity.orders.clear();
        if (obj.taobaoOrderList != null) {
            activity.orders.addAll(obj.taobaoOrderList);
        }
        // A full page suggests more items, so pulling from the end is enabled. Example: with
        // pageSize 20, 20 items give BOTH, while 7 items or a null list allow only
        // PULL_FROM_START.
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
        // Clearing loading and invalidating the menu lets the options menu be rebuilt with the new
        // loading state.
        activity.loading = false;

        activity.invalidateOptionsMenu();

        activity.orderAdapter.notifyDataSetChanged();
        // With no orders, the pull list is disabled and the header hidden. The empty view is
        // filled with the Taobao order texts and a button that opens HomeActivity.
        if (activity.orders.size() == 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
            if (activity.headerView != null) {
                activity.headerView.setVisibility(
                        View.GONE);
            }
            activity.pullListView.setMode(
                    PullToRefreshBase.Mode.DISABLED);

            ((TextView) activity.emptyView.findViewById(R.id.tv_empty)).setText(
                    R.string.taobao_order_empty);
            ((TextView) activity.emptyView.findViewById(R.id.tv_empty_sub)).setText(
                    R.string.taobao_order_header);
            ((Button) activity.emptyView.findViewById(R.id.btn_empty)).setText(
                    R.string.taobao_order_go);

            ((Button) activity.emptyView.findViewById(R.id.btn_empty)).setOnClickListener(
                    new TaobaoOrderEmptyClickListener(this));
        } else {
            activity.emptyView.setVisibility(View.GONE);
            if (activity.headerView != null) {
                activity.headerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onError(Exception e) {
        activity.pullListView.onRefreshComplete();
        // Restores page to the last page that loaded, so the next request asks for the same page
        // again.
        activity.page = activity.lastPage;
        activity.handleException(e);
    }

}
