/*
 * Loads the first page of promotion messages: an empty reply shows the empty view, otherwise the
 * adapter contents are replaced and hasMore is derived from the reported total. On error, an error
 * view with a retry listener is shown.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.PromotionMessageRequestResult;
import com.valsaro.mizhe.utils.ObjectUtils;

/**
 * 刷新
 */
final class MiBeiMessageRefreshCallback implements RequestListener {
    final MiBeiMessageCenterActivity activity;

    MiBeiMessageRefreshCallback(MiBeiMessageCenterActivity miBeiMessageCenterActivity) {
        activity = miBeiMessageCenterActivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        PromotionMessageRequestResult promotionMessageRequestResult = (PromotionMessageRequestResult) obj;
        // On an empty list the adapter is left as it was and hasMore is cleared.
        if (ObjectUtils.isEmpty2(promotionMessageRequestResult.promotionMsgList)) {
            activity.emptyView.showEmpty("暂无促销消息", -1, null);
            activity.hasMore = false;
            return;
        }
        // page is set to 2 because the first page is now loaded; the load-more callback increments
        // it after each further page.
        activity.page = 2;
        activity.adapter.clear();
        activity.adapter.addItems(promotionMessageRequestResult.promotionMsgList);
        // With count 30 and 20 messages received, hasMore stays true; 30 of 30 clears it and adds
        // the footer space.
        if (promotionMessageRequestResult.promotionMsgList.size() < promotionMessageRequestResult.count) {
            activity.hasMore = true;
        } else {
            activity.hasMore = false;
            activity.addFooterSpace();
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onError(Exception e) {
        activity.handleException(e);
        activity.emptyView.showError(new MiBeiMessageRetryClickListener(this));
    }

    @Override
    public final void onComplete() {
        activity.pullList.onRefreshComplete();
    }
}
