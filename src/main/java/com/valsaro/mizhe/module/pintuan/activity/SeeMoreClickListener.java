/*
 * Requests more winners through loadWinnerList, whose response WinnerListCallback appends, and
 * records a "查看更多_点击" event.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.view.View;

/**
 * 添加点击更多事件监听
 * <p/>
 */
final class SeeMoreClickListener implements View.OnClickListener {
    private final WinnerListViewStrategy parent;

    SeeMoreClickListener(WinnerListViewStrategy parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.activity.loadWinnerList();
        parent.activity.analyse("查看更多_点击");
    }
}
