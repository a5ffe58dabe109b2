/*
 * Appends one more page of promotion messages to the message center's adapter, and stops further
 * loading once the adapter holds as many items as the reported total.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.PromotionMessageRequestResult;

/**
 * 加载更多
 */
final class MiBeiMessageLoadMoreCallback implements RequestListener {
    final MiBeiMessageCenterActivity activity;

    MiBeiMessageLoadMoreCallback(MiBeiMessageCenterActivity miBeiMessageCenterActivity) {
        activity = miBeiMessageCenterActivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        PromotionMessageRequestResult promotionMessageRequestResult = (PromotionMessageRequestResult) obj;
        // page is advanced only here, on success; onError leaves it unchanged.
        activity.page++;
        activity.adapter.addItems(promotionMessageRequestResult.promotionMsgList);
        activity.adapter.notifyDataSetChanged();
        // For example, with count 45, a page that brings the adapter to 45 items clears hasMore
        // and adds the footer space.
        if (activity.adapter.getItems().size() >= promotionMessageRequestResult.count) {
            activity.hasMore = false;
            activity.addFooterSpace();
        }
    }

    @Override
    public final void onError(Exception e) {
        activity.handleException(e);
        activity.listView.onLoadMoreFailed();
    }

    @Override
    public final void onComplete() {
        activity.listView.onLoadMoreCompleted();
    }
}
