/*
 * Handles a tap on the pay record list's empty-state button by opening the home tab through
 * ActivityNavigator. It uses the activity held by the PayApplyRecordRefreshListener that installed
 * it.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.Consts;

final class PayApplyRecordEmptyClickListener implements View.OnClickListener {
    final PayApplyRecordRefreshListener listener;

    /**
     * 回到主页
     */
    @Override
    public final void onClick(final View v) {
        ActivityNavigator.openHomeTab(listener.activity, Consts.TabIndex.Home);
    }

    PayApplyRecordEmptyClickListener(final PayApplyRecordRefreshListener listener) {
        this.listener = listener;
    }
}
