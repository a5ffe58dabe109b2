/*
 * Appends a page of winners to the current tab of FightWinnerListActivity and keeps the see-more
 * row and the winner section in step with the server's total count.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.view.View;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.module.pintuan.adapter.AwardUserAdapter;
import com.valsaro.mizhe.module.pintuan.model.WinnerList;

/**
 * 获取中奖名单callback
 * <p/>
 */
final class WinnerListCallback implements RequestListener {
    private final FightWinnerListActivity activity;

    /**
     * constructor with activity.
     *
     * @param activity FightWinnerListActivity
     */
    WinnerListCallback(FightWinnerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        WinnerList result = (WinnerList) data;
        // An empty page on the first-prize tab hides the whole winner section; on any other tab it
        // hides only see-more and keeps the rows already shown.
        if (result.mFightWinners == null || result.mFightWinners.isEmpty()) {
            // 一等奖返回无数据时，隐藏中奖名单
            if (activity.isFirstPrizeTab()) {
                activity.tabLayout.setVisibility(View.GONE);
            } else {
                activity.loadMoreLayout.setVisibility(View.GONE);
            }
        } else {
            AwardUserAdapter adapter = activity.currentTab.adapter;
            activity.tabLayout.setVisibility(View.VISIBLE);

            adapter.getData().addAll(result.mFightWinners);
            adapter.notifyDataSetChanged();

            // 如果中奖名单已展示完，隐藏"显示更多"，反之显示
            if (adapter.getData().size() >= result.count) {
                activity.loadMoreLayout.setVisibility(View.GONE);
            } else {
                activity.loadMoreLayout.setVisibility(View.VISIBLE);
            }
            // The page counter and total are updated only when rows arrived, so an empty response
            // does not advance the tab.
            activity.currentTab.pageStatus++;
            activity.currentTab.totalCount = result.count;
        }
    }

    @Override
    public void onComplete() {
        // The loading dialog is dismissed when the request completes; errors go to
        // handleException.
        activity.dismissLoadingDialog();
    }

    @Override
    public void onError(Exception e) {
        activity.handleException(e);
    }
}
