/*
 * Handles a further page of Taobao orders for TaobaoRebateOrderFragment. Unlike
 * TaobaoOrderCallback, it appends to the existing orders instead of clearing them. It enables
 * pull-up loading only when a full page came back. onComplete clears loading and refreshes the
 * adapter, and onError rolls page back to lastPage.
 */
package com.valsaro.mizhe.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.TaobaoOrderItems;

final class TaobaoOrderLoadMoreCallback implements RequestListener<TaobaoOrderItems> {
    final TaobaoRebateOrderFragment fragment;

    TaobaoOrderLoadMoreCallback(TaobaoRebateOrderFragment taobaoRebateOrderFragment) {
        this.fragment = taobaoRebateOrderFragment;
        // never true; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(TaobaoOrderItems items) {
        this.fragment.listView.onRefreshComplete();
        // Saving page as lastPage makes the advance permanent; onError restores page from it.
        this.fragment.lastPage = this.fragment.page;
        if (items.taobaoOrderList != null) {
            this.fragment.orders.addAll(items.taobaoOrderList);
        }
        // Fewer than pageSize items means the end has been reached, so only pull-down refresh
        // remains.
        if (items.taobaoOrderList == null || items.taobaoOrderList.size() < this.fragment.pageSize) {
            this.fragment.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            this.fragment.listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    @Override
    public final void onComplete() {
        this.fragment.loading = false;
        this.fragment.orderAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onError(Exception e) {
        this.fragment.listView.onRefreshComplete();
        // Restores the last page that loaded, so retrying loading more asks for the same page.
        this.fragment.page = this.fragment.lastPage;
    }
}
