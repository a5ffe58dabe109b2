/*
 * Calls switchTab(1) on the winner list activity when the second-prize button is tapped; it is
 * attached only in the branch that creates a second tab.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.view.View;

/**
 * 添加二等奖点击事件监听
 * <p/>
 */
final class SecondPrizeClickListener implements View.OnClickListener {
    private final WinnerListViewStrategy parent;

    SecondPrizeClickListener(WinnerListViewStrategy parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        parent.activity.switchTab(1);
    }
}
