/*
 * Handles the reply to a first-page trade request. It resets the page counter and clears the
 * adapter, and schedules an unpaid-order reminder for the first unpaid trade when enough payment
 * time is left. It then fills the list or shows the empty message, and recomputes hasMore. On the
 * unpaid list it also copies the total into the order badge. onComplete ends the pull-to-refresh
 * animation, and onError shows a network error whose retry button calls requestFirstPage again.
 */
package com.valsaro.mizhe.module.order.fragment;

import android.text.TextUtils;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.config.ConfigManager;
import com.valsaro.mizhe.model.PushNotification;
import com.valsaro.mizhe.module.order.model.Trade;
import com.valsaro.mizhe.module.order.model.TradeList;
import com.valsaro.mizhe.user.BadgeManager;
import com.valsaro.mizhe.utils.AlarmUtils;
import com.valsaro.mizhe.utils.TimeUtils;

final class TradeListCallback implements RequestListener<TradeList> {

    final TradeFragment fragment;

    TradeListCallback(TradeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete() {
        // 停止下拉刷新
        fragment.pullToRefreshListView.onRefreshComplete();
    }

    @Override
    public final void onError(Exception e) {
        ((BaseActivity)fragment.getActivity()).handleException(e);
        fragment.emptyView.showNetworkError(new RetryClickListener(this));
    }

    @Override
    public final void onSuccess(TradeList result) {
        TradeList items = result;
        fragment.page = 1;
        fragment.adapter.clear(); // 切换tab，重新加载列表，如果不清楚原来老的列表，老数据还会存在
        // 同步待支付订单通知
        if (TextUtils.equals(fragment.status, Trade.STATUS_WAIT_FOR_PAY) && items.mCount > 0
                && items.mTrades != null && !items.mTrades.isEmpty()) {
            // Only the first trade of the reply is checked, and only when it is not a presale
            // trade.
            Trade trade = items.mTrades.get(0);
            if (trade.mIsPresell == 0) {
                long past = TimeUtils.elapsedSince(trade.mCreateTime);
                // Time left to pay is the configured pay duration minus the time since creation,
                // in seconds, as the 20 * 60 threshold implies.
                long left = ConfigManager.getSharedInstance().getPayDuration() - past;
                if (left > 20 * 60) { // 如果大于20分钟了才加，负责该收到通知了user还没付款
                    String contentUri = "content://minebex/unpaid/alert";
                    if (!AlarmUtils.hasAlarm(1, contentUri)) {
                        // The last argument is the time left minus ten minutes, in milliseconds;
                        // e.g. 3000 s left gives 3,000,000 − 600,000 = 2,400,000. No second alarm
                        // is set while one with id 1 and this URI exists.
                        AlarmUtils.setAlarm(1, contentUri,
                                PushNotification.buildUnpayNotification(), left * 1000 - 10 * 60 * 1000);
                    }
                }
            }
        }

        if (items.mCount == 0// 订单总数是 0 或者 列表为空，
                || items.mTrades == null || items.mTrades.isEmpty()) {
            if (TextUtils.equals(fragment.status, Trade.STATUS_WAIT_FOR_PAY)) {
                fragment.emptyView.showWithDefaults(R.mipmap.img_oeder_empty_bg,
                    R.string.order_unpaid_empty, -1, R.string.go_mizhe_martshow, fragment.emptyClickListener);
            } else {
                fragment.emptyView.showWithDefaults(R.mipmap.img_oeder_empty_bg,
                    R.string.order_empty, -1, R.string.go_mizhe_martshow, fragment.emptyClickListener);
            }
            // This value is recomputed right below from the adapter size and mCount.
            fragment.hasMore = false;
        } else {
            fragment.adapter.addItems(items.mTrades);
        }

        // 列表大小小于总数的时候，继续加载
        if (fragment.adapter.getItems().size() < items.mCount) {
            // E.g. an mCount of 25 with 10 items added leaves hasMore true, so auto load-more
            // continues.
            fragment.hasMore = true;
        } else {
            fragment.hasMore = false;
        }
        fragment.adapter.notifyDataSetChanged();
        if (TextUtils.equals(fragment.status, Trade.STATUS_WAIT_FOR_PAY)) {
            // The badge's unpaid count takes the server total, not the number of rows shown.
            BadgeManager.getInstance().getOrderBadge().mWaitForPay = items.mCount;
        }
    }
}
