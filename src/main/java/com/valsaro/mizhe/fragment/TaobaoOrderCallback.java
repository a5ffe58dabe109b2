/*
 * Handles a first-page Taobao order response for TaobaoRebateOrderFragment. onSuccess replaces the
 * order list, records the page as loaded, and enables pull-up loading only when a full page came
 * back. onComplete refreshes the adapter and switches between the header and an empty view with a
 * go-home button. onError sets page back to lastPage so the load can be retried from the same
 * point.
 */
package com.valsaro.mizhe.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.TaobaoOrderItems;

final class TaobaoOrderCallback implements RequestListener<TaobaoOrderItems> {
    final TaobaoRebateOrderFragment fragment;

    TaobaoOrderCallback(TaobaoRebateOrderFragment taobaoRebateOrderFragment) {
        this.fragment = taobaoRebateOrderFragment;
        // never true; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(TaobaoOrderItems items) {
        this.fragment.listView.onRefreshComplete();
        // lastPage holds the most recent page that loaded, and onError rolls page back to it.
        this.fragment.lastPage = this.fragment.page;
        this.fragment.orders.clear();
        if (items.taobaoOrderList != null) {
            this.fragment.orders.addAll(items.taobaoOrderList);
        }
        // A short page means no more data. With pageSize 20, getting 12 orders allows only
        // pull-down refresh, while exactly 20 also enables pull-up.
        if (items.taobaoOrderList == null || items.taobaoOrderList.size() < this.fragment.pageSize) {
            this.fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            this.fragment.listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        if (!TextUtils.isEmpty(items.notice)) {
            this.fragment.headerText.setText(items.notice);
        }
    }

    @Override
    public final void onComplete() {
        this.fragment.loading = false;
        this.fragment.orderAdapter.notifyDataSetChanged();
        // An empty list hides the header, disables pulling, and fills the empty view's texts and
        // button.
        if (this.fragment.orders.size() == 0) {
            this.fragment.emptyView.setVisibility(View.VISIBLE);
            if (this.fragment.headerView != null) {
                this.fragment.headerView.setVisibility(View.GONE);
            }
            // DISABLED replaces the mode set in onSuccess, so an empty result cannot be pulled at
            // all.
            this.fragment.listView.setMode(PullToRefreshBase.Mode.DISABLED);
            ((TextView) this.fragment.emptyView.findViewById(R.id.tv_empty)).setText(R.string.taobao_order_empty);
            ((TextView) this.fragment.emptyView.findViewById(R.id.tv_empty_sub)).setText(R.string.taobao_order_header);
            ((Button) this.fragment.emptyView.findViewById(R.id.btn_empty)).setText(R.string.taobao_order_go);
            ((Button) this.fragment.emptyView.findViewById(R.id.btn_empty)).setOnClickListener(new GoHomeButtonListener(this));
            return;
        }
        // With orders present, the empty view is hidden and the header, if one exists, is shown.
        this.fragment.emptyView.setVisibility(View.GONE);
        if (this.fragment.headerView != null) {
            this.fragment.headerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onError(Exception e) {
        this.fragment.listView.onRefreshComplete();
        // Undoes the page advance so the next request asks for the same page again.
        this.fragment.page = this.fragment.lastPage;
    }
}
