/*
 * Calls switchTab(0) on the winner list activity when the first-prize button is tapped;
 * WinnerListViewStrategy attaches it only when a second tab exists.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.view.View;

/**
 * 添加一等奖点击事件监听
 * <p/>
 */
final class FirstPrizeClickListener implements View.OnClickListener {
    private final WinnerListViewStrategy parent;

    FirstPrizeClickListener(WinnerListViewStrategy parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.activity.switchTab(0);
    }
}
