/*
 * Handles refresh responses for the pay record list, sharing page, requestedPage, loading and
 * records with PayApplyRecordLoadMoreListener. Success replaces records with the first page and
 * picks the pull mode from its size. Failure reports the error and restores page from
 * requestedPage. Completion clears the loading flag, rebuilds the menu and, when records is empty,
 * shows an empty view whose button leads home while pulling is disabled.
 */
package com.valsaro.mizhe.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.PayRecordItems;

final class PayApplyRecordRefreshListener implements RequestListener {
    final PayApplyRecordActivity activity;

    /**
     * 处理已执行请求的错误
     */
    @Override
    public final void onError(final Exception e) {
        activity.handleException(e);
        activity.pullListView.onRefreshComplete();
        activity.page = activity.requestedPage;
    }

    /**
     * 请求执行完毕后的处理
     */
    @Override
    public final void onComplete() {
        activity.loading = false;
        activity.invalidateOptionsMenu();

        // This reads the held records, not the response, so a refresh that fails while older
        // records remain keeps the list visible instead of the empty view.
        if (activity.records.size() == 0) {
            activity.emptyView.setVisibility(View.VISIBLE);
            // With pulling disabled, the empty view's button is the only action offered until the
            // list is refreshed again.
            activity.pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
            ((TextView) activity.emptyView.findViewById(R.id.tv_empty)).setText(R.string.exchange_record_tv_empty);
            ((Button) activity.emptyView.findViewById(R.id.btn_empty)).setText(R.string.go_mizhe_martshow);
            ((Button) activity.emptyView.findViewById(R.id.btn_empty)).setOnClickListener(new PayApplyRecordEmptyClickListener(this));
        } else {
            activity.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 请求成功后的处理
     */
    @Override
    public final void onSuccess(final Object obj) {
        final PayRecordItems items = (PayRecordItems) obj;

        activity.pullListView.onRefreshComplete();
        activity.requestedPage = activity.page;
        // Clearing before adding makes a refresh replace rather than append; a null payRecordList
        // leaves records empty, and onComplete then shows the empty view.
        activity.records.clear();
        if (null != items.payRecordList) {
            activity.records.addAll(items.payRecordList);
        }
        // 上拉加载更多
        if (items.payRecordList != null && items.payRecordList.size() >= 20) {
            activity.pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            activity.pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        activity.adapter.notifyDataSetChanged();
    }

    PayApplyRecordRefreshListener(final PayApplyRecordActivity activity) {
        this.activity = activity;
    }
}
